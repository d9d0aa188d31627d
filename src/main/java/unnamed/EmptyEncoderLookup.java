package unnamed;

/** Implementation of {@link TypeInfoFactory} that supports no type. */
public final class EmptyEncoderLookup implements TypeInfoFactory {
  @Override
  public final TypeInfo infoFor(Class<?> type) {
    // Callers must check supports() first; it always returns false, so this always throws.
    throw new IllegalStateException("This should never be called.");
  }

  @Override
  public final boolean supports(Class<?> type) {
    return false;
  }
}
