/* Stand-in for the Flutter embedding (stubs/): the engine and its Dart side are not here. */
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;

/** Nothing encodes here: values travel as objects in this stand-in. */
public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    /**
     * Writes nothing, unlike Flutter.
     */
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
    }
}
