/*
 * Keeps INI-style settings as global properties plus named sections, each a java.util.Properties,
 * and can read them from a byte stream or print them back out. load passes the stream to
 * IniParser, a byte-by-byte state machine that calls newSection, setGlobalProperty and
 * setSectionProperty on this object as it meets headers and key lines. dump writes the globals
 * first, then each section under a bracketed header.
 */
package com.beldatra.omc.cme.general.agg.text;

import com.google.common.io.ByteProcessor;
import com.google.common.io.ByteStreams;
import com.google.common.io.InputSupplier;
import com.beldatra.omc.cme.general.agg.collect.Enumerations;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class IniProperties
{
	private Properties globalProperties = new Properties();
	
	private Map<String, Properties> sectionPropertiesMap = new HashMap<String, Properties>();
	
	public String getGlobalProperty(String name)
	{
		return globalProperties.getProperty(name);
	}
	
	public void setGlobalProperty(String name, String value)
	{
		globalProperties.setProperty(name, value);
	}
	
	@SuppressWarnings("unchecked")
	public Iterable<String> globalPropertyNames()
	{
		return (Iterable) Enumerations.asIterable(globalProperties.propertyNames());
	}
	
	public String getSectionProperty(String section, String name)
	{
		Properties sectionProps = sectionPropertiesMap.get(section);
		
		if (null == sectionProps)
		{
			return null;
		}
		
		return sectionProps.getProperty(name);
	}
	
	public void setSectionProperty(String section, String name, String value)
	{
		// Creates the section on first use, so setting never fails for an unknown section, unlike
		// the getters, which return null for it.
		Properties sectionProps = sectionPropertiesMap.get(section);
		if (null == sectionProps)
		{
			sectionProps = new Properties();
			sectionPropertiesMap.put(section, sectionProps);
		}
		sectionProps.setProperty(name, value);
	}
	
	@SuppressWarnings("unchecked")
	public Iterable<String> sectionPropertyNames(String section)
	{
		Properties sectionProps = sectionPropertiesMap.get(section);
		if (null == sectionProps)
		{
			return null;
		}
		
		return (Iterable) Enumerations.asIterable(sectionProps.propertyNames());
	}
	
	/**
	 * Replaces any existing section of that name with an empty one, so a header met a second time
	 * drops the keys read under the earlier one.
	 */
	public void newSection(String section)
	{
		sectionPropertiesMap.put(section, new Properties());
	}
	
	public Iterable<String> sections()
	{
		return sectionPropertiesMap.keySet();
	}
	
	public void dump(PrintStream out) throws IOException
	{
		for (String name : globalPropertyNames())
		{
			out.printf("%s = %s\n", name, dumpEscape(getGlobalProperty(name)));
		}
		
		for (String section : sections())
		{
			out.printf("\n[%s]\n", section);
			
			for (String name : sectionPropertyNames(section))
			{
				out.printf("%s = %s\n", name, dumpEscape(getSectionProperty(section, name)));
			}
		}
	}
	
	/**
	 * Escapes what the parser would otherwise interpret. Backslash goes first so the backslashes
	 * added afterwards are not doubled again. Then ';' and '#', which start a comment, '[' and ']',
	 * which delimit a section header, and line breaks, which end a value. For example, "a;b"
	 * becomes "a\;b".
	 */
	private static String dumpEscape(String str)
	{
		return str.replaceAll("\\\\", "\\\\\\\\")
				.replaceAll(";", "\\\\;")
				.replaceAll("#", "\\\\#")
				.replaceAll("\\[", "\\\\[")
				.replaceAll("\\]", "\\\\]")
				.replaceAll("(\r?\n|\r)", "\\\\$1");
	}
	
	public void load(final InputStream in) throws IOException
	{
		ByteStreams.readBytes(new InputSupplier<InputStream>() {
			@Override
			public InputStream getInput() throws IOException {
				return in;
			}
		}, new IniParser(this));
	}
	
	private static class IniParser implements ByteProcessor<IniProperties>
	{
		/**
		 * NORMAL reads text; ESCAPE takes the next byte literally; ESC_CRNL follows an escaped
		 * carriage return so that a line feed after it is also kept; COMMENT skips to the end of
		 * the line.
		 */
		private static enum ParseState {NORMAL, ESCAPE, ESC_CRNL, COMMENT};
		
		private IniProperties iniProps;
		
		private ParseState state = ParseState.NORMAL;
		
		private boolean section_open = false;
		
		private String current_section = null;
		
		/**
		 * Set at the line's first '=' or ':'; while it is set, later separators on the same line
		 * become part of the value.
		 */
		private String key = null;
		
		private String value = null;
		
		/**
		 * Text gathered since the last delimiter. The parser fields persist across processBytes
		 * calls, so a line split between two buffers carries on.
		 */
		private StringBuilder sb = new StringBuilder();
		
		public IniParser(IniProperties iniProps) {
			super();
			this.iniProps = iniProps;
		}

		@Override
		public boolean processBytes(byte[] buf, int off, int len)
				throws IOException
		{

			for (int i = off; i < len; ++i)
			{
				// Each byte becomes the char of the same value, 0 to 255, so multi-byte characters
				// are split into separate chars.
				final char c = (char) (buf[i] & 0xFF);
				
				if (ParseState.COMMENT.equals(state)
						&& (c == '\r' || c == '\n'))
				{
					// The break that ends a comment is not skipped: the state returns to NORMAL
					// and the break reaches the switch, ending the key line, so 'a = b ; note'
					// stores a with value b.
					state = ParseState.NORMAL;
				}
				
				if (ParseState.COMMENT.equals(state))
				{
					/*
					 * Remain in comment state
					 */
					continue;
				}
				
				if (ParseState.ESCAPE.equals(state))
				{
					sb.append(c);
					// Example: a backslash followed by CR and LF keeps both break characters in
					// the value, so the value continues on the next line.
					if (c == '\r')
					{
						state = ParseState.ESC_CRNL;
					}
					else
					{
						state = ParseState.NORMAL;
					}
					continue;
				}
				
				if (ParseState.ESC_CRNL.equals(state) && c != '\n')
				{
					state = ParseState.NORMAL;
				}
				
				switch (c)
				{
				case '[':
					sb = new StringBuilder();
					section_open = true;
					break;
				case ']':
					if (section_open)
					{
						current_section = sb.toString().trim();
						sb = new StringBuilder();
						iniProps.newSection(current_section);
						section_open = false;
					}
					else
					{
						sb.append(c);
					}
					break;
				case ';':
				case '#':
					state = ParseState.COMMENT;
					break;
				case '=':
				case ':':
					if (null == key)
					{
						key = sb.toString().trim();
						sb = new StringBuilder();
					}
					else
					{
						sb.append(c);
					}
					break;
				case '\r':
				case '\n':
					if (ParseState.ESC_CRNL.equals(state)
							&& c == '\n')
					{
						sb.append(c);
						state = ParseState.NORMAL;
						break;
					}
					
					if (sb.length() >= 0)
					{
						// At the end of a line, the trimmed text is stored under the key, globally
						// if no header has been seen yet, otherwise in the current section. A line
						// without a key, such as a header or a blank line, is discarded.
						value = sb.toString().trim();
						sb = new StringBuilder();
						
						if (null != key)
						{
							if (null == current_section)
							{
								iniProps.setGlobalProperty(key, value);
							}
							else
							{
								iniProps.setSectionProperty(current_section, key, value);
							}
						}
					}
					
					key = null;
					value = null;
					
					break;
				case '\\':
					state = ParseState.ESCAPE;
					break;
				default:
					sb.append(c);
					break;
				}
			}
			
			return true;
		}

		@Override
		public IniProperties getResult() {
			// Stores a key line that ends without a trailing line break, so the last line of the
			// input is not lost.
			if (null != key)
			{
				value = sb.toString().trim();
				sb = new StringBuilder();
				if (null == current_section)
				{
					iniProps.setGlobalProperty(key, value);
				}
				else
				{
					iniProps.setSectionProperty(current_section, key, value);
				}
				key = null;
				value = null;
			}
			return iniProps;
		}
	}
}
