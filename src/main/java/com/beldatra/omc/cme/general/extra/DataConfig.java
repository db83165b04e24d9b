package com.beldatra.omc.cme.general.extra;

import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.agg.xml.bind.JaxbContexts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class named DataConfig, which is for read/write configuration
 * 
 * to files, streams or strings.
 * 
 */
public class DataConfig
{

    private final static Logger LOGGER = LoggerFactory.getLogger(DataConfig.class);

    /**
     * Creates a StAX factory that resolves no DTDs or external entities.
     */
    private static XMLInputFactory newSafeInputFactory()
    {
        // A new factory per call, configured before any reader is created from it.
        XMLInputFactory factory = XMLInputFactory.newFactory();
        // With external entities and DTD support both off, the parser does not resolve a
        // document's DTD or external entity references.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        return factory;
    }

    public static <T> T readString(Class<T> clazz, String context)
    {
        try
        {
            // The context is picked by the requested class; any failure, including a null context
            // string, ends in the debug log and a null result.
            JAXBContext jc = JaxbContexts.of(clazz);
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            // Unmarshalling goes through a reader from the configured factory, so the entity and
            // DTD settings apply to this parse.
            return (T) unmarshaller.unmarshal(newSafeInputFactory().createXMLStreamReader(new StringReader(context)));
        } catch (Exception e)
        {
            LOGGER.debug(e.getMessage(), e);
        }
        return null;
    }

    /**
     * read configuration
     * 
     * @param clazz
     *            the bound class
     * @param config
     *            the file path, or a MessageFormat pattern for it
     * @param arguments
     *            the pattern arguments
     * @return the read object, or null when it cannot be read
     */
    public static <T> T readConfig(Class<T> clazz, String config, Object... arguments)
    {
        Stopwatch stopwatch = new Stopwatch().start();
        FileInputStream fileIn = null;
        try
        {
            // Formatted only when arguments are given. Pattern "{0}/a.xml" with "cfg" gives
            // "cfg/a.xml"; without arguments braces and quotes stay literal.
            if (arguments.length > 0)
                config = MessageFormat.format(config, arguments);

            // A null path becomes "", which never exists, so the method returns null.
            File configFile = new File(Strings.nullToEmpty(config));

            // A missing file is not an error: it is logged at debug level and null is returned.
            if (!(configFile.exists()))
            {
                LOGGER.debug("File: " + config + " does not exist!");
                return null;
            }

            LOGGER.debug("read configFileName=" + config);

            JAXBContext jc = JaxbContexts.of(clazz);
            final Unmarshaller unmarshaller = jc.createUnmarshaller();

            fileIn = new FileInputStream(Strings.nullToEmpty(config));
            return (T) unmarshaller.unmarshal(newSafeInputFactory().createXMLStreamReader(fileIn));
        } catch (Exception e)
        {
            LOGGER.debug(config, e);
        } finally
        {
            // The finally block runs on every path, including the early return, so the cost is
            // logged for a missing file too.
            Closeables.closeQuietly(fileIn);
            LOGGER.debug("readConfig cost:{}, file:{}", stopwatch.elapsedMillis(), config);
        }
        return null;
    }

    /**
     * Read the configuration from a stream
     * 
     * @param clazz
     *            the bound class
     * @param dataStream
     *            the XML data
     * @return the read object, or null when it cannot be read
     */
    public static <T> T readConfigFromStream(Class<T> clazz, InputStream dataStream)
    {
        try
        {
            JAXBContext jc = JaxbContexts.of(clazz);
            final Unmarshaller unmarshaller = jc.createUnmarshaller();

            // The stream is not closed here; the caller keeps ownership of it.
            return (T) unmarshaller.unmarshal(newSafeInputFactory().createXMLStreamReader(dataStream));
        } catch (Exception e)
        {
            // the caller only sees null on failure
            LOGGER.debug(e.getMessage(), e);
        }
        return null;
    }

    public static void writeConfig(Object jaxbElement, String config, Object... arguments)
    {
        // A null encoding leaves the marshaller's default, UTF-8.
        writeConfig(jaxbElement, config, null, arguments);
    }

    /**
     * write configuration file
     * 
     * @param jaxbElement
     *            the object to write
     * @param config
     *            the file path, or a MessageFormat pattern for it
     * @param encode
     *            the XML encoding, or null or empty for the default
     * @param arguments
     *            the pattern arguments
     */
    public static void writeConfig(Object jaxbElement, String config, String encode, Object... arguments)
    {
        FileOutputStream fileOut = null;
        try
        {
            if (arguments.length > 0)
                config = MessageFormat.format(config, arguments);

            LOGGER.debug("write configFileName = {}", config);
            // The context comes from the object's runtime class; a null object fails here, and the
            // error is only logged.
            final JAXBContext jc = JaxbContexts.of(jaxbElement.getClass());
            Marshaller marshaller = jc.createMarshaller();
            if (!Strings.isNullOrEmpty(encode))
            {
                LOGGER.debug("write xml encode = {}", encode);
                marshaller.setProperty("jaxb.encoding", encode);
            }
            // Indented, multi-line output.
            marshaller.setProperty("jaxb.formatted.output", true);

            // Creates or truncates the file before marshalling, so a failure during marshal leaves
            // a partial file.
            fileOut = new FileOutputStream(config);
            marshaller.marshal(jaxbElement, fileOut);
            fileOut.flush();
            // Flush and close inside try, so a write error raised on close is logged like any
            // other failure.
            fileOut.close();

        } catch (Exception e)
        {
            LOGGER.debug(config, e);
        } finally
        {
            Closeables.closeQuietly(fileOut);
        }

    }

    /**
     * Same marshalling as writeConfig, but into memory and always with the default encoding.
     * Returns null on any failure.
     */
    public static String writeString(Object jaxbElement)
    {
        try
        {
            final JAXBContext jc = JaxbContexts.of(jaxbElement.getClass());
            Marshaller marshaller = jc.createMarshaller();
            marshaller.setProperty("jaxb.formatted.output", true);
            StringWriter stringWriter = new StringWriter();
            marshaller.marshal(jaxbElement, stringWriter);
            return stringWriter.toString();

        } catch (Exception e)
        {
            LOGGER.debug(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same pattern rule as readConfig; returns null when the file is missing or cannot be parsed.
     */
    public static ResourceBundle readResource(String resource, Object... arguments)
    {
        FileInputStream fileIn = null;
        try
        {
            if (arguments.length > 0)
                resource = MessageFormat.format(resource, arguments);

            fileIn = new FileInputStream(resource);
            return new PropertyResourceBundle(fileIn);
        } catch (Exception e)
        {
            LOGGER.debug(resource, e);
        } finally
        {
            Closeables.closeQuietly(fileIn);
        }
        return null;
    }

}
