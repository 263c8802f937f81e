/*
 * Checks that JsonResponseParser maps a JSON envelope onto plain classes by field name, and
 * returns null rather than throwing for non-JSON, mistyped or null input.
 */
package com.dalrotia.app.yuris.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;

import java.util.List;

import org.junit.Test;

public class JsonResponseParserTest {

	/** Test-local stand-in for the domain response envelope (errorCode, moreInfo, data). */
	static class Envelope {
		int errorCode;
		String moreInfo;
		List<Item> data;
	}

	static class Item {
		String id;
		String score;
	}

	@Test
	public void envelopeParsedAndGarbageGivesNull() {
		IResponseParser parser = new JsonResponseParser();
		Envelope e = parser.fromJson("{\"errorCode\":200,\"moreInfo\":\"ok\",\"data\":[{\"id\":\"a1\",\"score\":\"1234\"}]}",
				Envelope.class);
		assertEquals(200, e.errorCode);
		assertEquals("ok", e.moreInfo);
		assertEquals("1234", e.data.get(0).score);

		assertNull(parser.fromJson("<html>502 Bad Gateway</html>", Envelope.class));
		// errorCode is an int, so a non-numeric string makes the whole parse give null rather than
		// a partly filled object.
		assertNull(parser.fromJson("{\"errorCode\":\"x\"}", Envelope.class));
		assertNull(parser.fromJson(null, Envelope.class));
	}
}
