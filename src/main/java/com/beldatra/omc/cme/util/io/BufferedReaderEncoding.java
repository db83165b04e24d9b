package com.beldatra.omc.cme.util.io;

import com.beldatra.omc.cme.general.agg.io.Encodings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

/**
 * Buffered reader of a file in the JVM default encoding, the encoding in which the tree and
 * detail files are written (see {@link CsvWriter#buildWriter(String)}).
 */
public class BufferedReaderEncoding extends BufferedReader {

    public BufferedReaderEncoding(File file) throws FileNotFoundException {
        super(new InputStreamReader(new FileInputStream(file), Encodings.getSystemDefaultEncoding()));
    }
}
