/*
 * Adapts Boolean values to the Firebase encoder API by passing the unboxed primitive to the
 * context's add method.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/** Encodes Boolean values. */
public final class BooleanEncoder implements ValueEncoder<Boolean> {

  public static final BooleanEncoder INSTANCE = new BooleanEncoder();

  @Override
  public void encode(Boolean object, ValueEncoderContext ctx) throws EncodingException, IOException {
    // Unboxing throws NullPointerException when object is null.
    ctx.add(object.booleanValue());
  }
}
