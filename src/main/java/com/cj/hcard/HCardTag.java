/*
 * JSP body tag that renders its trimmed body text as an hCard-style vcard div, with an optional
 * link, org and tel. Attributes arrive through the setters, doAfterBody captures the body once,
 * and doEndTag builds escaped HTML, writes it and then clears all fields so the next use of the
 * instance starts empty.
 */
package com.cj.hcard;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class HCardTag extends BodyTagSupport
{
	private String url	= null;
	private String org	= null;
	private String tel	= null;
	private String id	= null;

	/**
	 * Holds the body captured in doAfterBody; it stays null when the tag has no body.
	 */
	private String sBody	= null;	

	public void setUrl(String url)
	{
		this.url=url;

	}
	public String getUrl()
	{
		return(this.url);
	}

	public void setOrg(String org)
	{
		this.org=org;
	}

	public void setTel(String tel)
	{
		this.tel=tel;
	}

	public void setId(String id)
	{
		this.id=id;
	}
	
	public String getId()
	{
		return(this.id);
	}

	public int doAfterBody() throws JspException
	{
		BodyContent bc = getBodyContent();

		if (bc == null)
			this.sBody = "";
		else 
			this.sBody = bc.getString();
	  		
	  	if (bc != null)
	  		bc.clearBody();
	  	// Returning SKIP_BODY stops the body from being evaluated more than once.
	  	return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		// A bodiless tag never reaches doAfterBody, so null is treated as an empty name.
		if (sBody == null)
			sBody = "";
		
		sBody = sBody.trim();

		// The id defaults to the body, so a body of " Ann " gives "hcard-Ann".
		if (id == null)
			id = "hcard-" + sBody;

		String sHTML = "<div id=\"" + escapeHtml(id) + "\" class=\"vcard\">";
		if (url != null)
			sHTML += "<a class=\"url fn n\" href=\"" + escapeHtml(url) + "\">"; 
		sHTML += "<span class=\"given-name\">" + escapeHtml(sBody) + "</span>";
		sHTML += "<span class=\"additional-name\"></span>";
		sHTML += "<span class=\"family-name\"></span>";
		if (url != null)
			sHTML += "</a>";
		if (org != null)
			sHTML += "<div class=\"org\">" + escapeHtml(org) + "</div>";
		if (tel != null)
			sHTML += "<div class=\"tel\">" + escapeHtml(tel) + "</div>";
		sHTML += "</div>";
		
	
		try
		{
			pageContext.getOut().write(sHTML);
		} 
		catch (IOException ioe)
		{
			throw new JspException("IO Error: " + ioe.getMessage());
		}
		// Without this, a set attribute or the generated id would carry over into the next use of
		// a pooled instance.
		dropData();
		return (EVAL_PAGE);
	}

	public void release()
	{
		dropData();
	}
	private static String escapeHtml(String s)
	{
		// The input must not be null; all five replaced characters let the result sit in element
		// text or in a double-quoted attribute.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	private void dropData()
	{
		id		= null;
		url		= null;
		org		= null;
		tel		= null;
		sBody	= null;
	}

}
