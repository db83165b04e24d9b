/*
 * Turns shell-style wildcards into regular expressions, where '*' matches any run of characters
 * and '?' matches one character. It also wraps them as case-insensitive predicates that match
 * anywhere in a value's string form.
 */
package com.beldatra.omc.cme.general.agg.text;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;

import java.util.regex.Pattern;

public final class Wildcards
{
	private Wildcards(){}

	private static class WildcardMatcher implements Predicate<Object>
	{
		private Pattern pattern;
		public WildcardMatcher(String text) {
			String filter = text;
			
			// A '*' is added at each end where absent, so the pattern matches a substring: 'ab?d'
			// becomes '^.*ab.d.*$' and matches 'xABcDy'.
			if (!filter.startsWith("*"))
			{
				filter = "*" + filter;
			}
			
			if (!filter.endsWith("*"))
			{
				filter = filter + "*";
			}
			
			//Convert to regular expression
			filter = toRegex(filter);
			pattern = Pattern.compile(filter, Pattern.CASE_INSENSITIVE);
		}

		@Override
		public boolean apply(Object testee)
		{
			// A null testee is tested as the empty string, which matches only when the wildcard
			// has no characters but '*'.
			return pattern.matcher(Objects.firstNonNull(testee, "").toString()).matches();
		}
	}
	
	public static Predicate<Object> wildcardMatcher(String text)
	{
		return new WildcardMatcher(text);
	}
	
	public static String toRegex(String wildcard)
	{
		StringBuilder builder = new StringBuilder(wildcard.length());
		
		builder.append('^');
		for (int index = 0, end = wildcard.length(); index < end; ++index)
		{
			final char c = wildcard.charAt(index);
			switch (c)
			{
			case '*':
				builder.append(".*");
				break;
			case '?':
				builder.append(".");
				break;
			case '\\':
			case '$':
			case '(':
			case ')':
			case '^':
			case '[':
			case ']':
			case '{':
			case '}':
			case '+':
			case '.':
			case '|':
				// Regex metacharacters are escaped to match literally, e.g. 'a.b' gives '^a\.b$'.
				builder.append("\\").append(c);
				break;
			default:
				builder.append(c);
				break;
			}
		}
		
		builder.append('$');
		
		return builder.toString();
	}
}
