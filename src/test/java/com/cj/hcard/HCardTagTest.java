/*
 * Starts an embedded Tomcat serving the test webapp, fetches cards.jsp and checks its whole body
 * against the expected card markup, with the cards separated by pipes.
 */
package com.cj.hcard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.Test;

public class HCardTagTest
{
	@Test
	public void rendersCardsInTomcat() throws Exception
	{
		String names = "<span class=\"additional-name\"></span><span class=\"family-name\"></span>";
		// The expected output shows that &, <, >, ' and " come out as entities, that the id
		// defaults to "hcard-" plus the given name unless one is set (as with "me"), and that a
		// url wraps the names in a link.
		String expected = "<div id=\"hcard-Ann\" class=\"vcard\"><a class=\"url fn n\" href=\"http://x/?a=1&amp;b=2\"><span class=\"given-name\">Ann</span>" + names + "</a>"
			+ "<div class=\"org\">O&lt;&amp;&gt;&#39;</div><div class=\"tel\">5&quot;5</div></div>"
			+ "|<div id=\"me\" class=\"vcard\"><span class=\"given-name\">A&amp;B&lt;i&gt;&quot;&#39;</span>" + names + "</div>"
			+ "|<div id=\"hcard-\" class=\"vcard\"><span class=\"given-name\"></span>" + names + "</div>"
			+ "|<div id=\"hcard-Ann\" class=\"vcard\"><span class=\"given-name\">Ann</span>" + names + "</div>"
			+ "|<div id=\"hcard-Bob\" class=\"vcard\"><span class=\"given-name\">Bob</span>" + names + "</div>";
		Tomcat tomcat = new Tomcat();
		// Port 0 lets the OS pick a free port, which getLocalPort reads back after start.
		tomcat.setPort(0);
		tomcat.setBaseDir("target/tomcat");
		tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
		// Called before start so that the default connector exists.
		tomcat.getConnector();
		tomcat.start();
		try (Scanner in = new Scanner(new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + "/cards.jsp").openStream(), "UTF-8"))
		{
			// The "\A" delimiter makes next() return the entire response.
			assertEquals(expected, in.useDelimiter("\\A").next());
		}
		finally
		{
			tomcat.stop();
			tomcat.destroy();
		}
	}
}
