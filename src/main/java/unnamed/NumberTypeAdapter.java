/*
 * Reads JSON numbers, and numeric strings, through a ToNumberStrategy and writes Number values.
 * FACTORY wraps one shared instance that uses LAZILY_PARSED_NUMBER.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public final class NumberTypeAdapter extends ValueWriter {
	public static final NumberAdapterFactory FACTORY;
	public final ToNumberStrategy numberStrategy;

	static {
		FACTORY = new NumberAdapterFactory(new NumberTypeAdapter(ToNumberPolicy.LAZILY_PARSED_NUMBER));
	}

	@Override
	public final Object read(JsonInputReader jsonReader) throws IOException {
		JsonToken jsonToken = jsonReader.peekToken();
		Number value = null;
		switch (jsonToken) {
		case NULL:
			// A JSON null is consumed and read returns null.
			jsonReader.consumeNull();
			break;
		case NUMBER:
		case STRING:
			// Strings are also accepted; the strategy decides how the text is parsed.
			value = this.numberStrategy.readNumber(jsonReader);
			break;
		default:
			// Any other token, such as BEGIN_OBJECT, throws.
			throw new JsonSyntaxException("Expecting number, got: " + jsonToken);
		}

		return value;
	}

	@Override
	public final void write(JsonOutputWriter jsonWriter, Object value) throws IOException {
        // A value that is not a Number throws ClassCastException here.
        Number number = (Number)value;
        jsonWriter.writeNumber(number);
	}

	public NumberTypeAdapter(ToNumberStrategy numberStrategy) {
		super();

		this.numberStrategy = numberStrategy;
	}
}
