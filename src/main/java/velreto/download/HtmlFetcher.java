/*
 * Static helpers that build one htmlparser Parser per call through createParser, so both
 * extractors read the page with the same charset handling.
 */
package velreto.download;

import org.htmlparser.Parser;
import org.htmlparser.beans.StringBean;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * Cuts parts out of a fetched HTML page with htmlparser.
 */
public final class HtmlFetcher
{
	/**
	 * The inner HTML of the first tag whose attribute attrName is attrValue, or "" if there is
	 * none.
	 */
	public static String extractTagContent(String html, String charset, String attrName, String attrValue)
	{
		try
		{
			// extractAllNodesThatMatch searches the whole tree, so the first match in traversal
			// order is the one used.
			NodeList nodes = createParser(html, charset).extractAllNodesThatMatch(new HasAttributeFilter(attrName, attrValue));
			// A matching tag with no children, such as an empty element, also gives "".
			if (nodes.size() > 0 && nodes.elementAt(0).getChildren() != null)
				return nodes.elementAt(0).getChildren().toHtml();
		}
		catch (ParserException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public static Parser createParser(String html, String charset)
	{
		return Parser.createParser(html, charset);
	}

	/**
	 * The text of the page, without its tags, scripts and styles.
	 */
	public static String extractText(String html, String charset) throws ParserException
	{
		StringBean bean = new StringBean();
		// Links are left out, so their URLs do not appear in the text.
		bean.setLinks(false);
		createParser(html, charset).visitAllNodesWith(bean);
		String text = bean.getStrings();
		return text == null ? "" : text;
	}
}
