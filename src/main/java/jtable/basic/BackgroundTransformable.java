package jtable.basic;

/** A renderer whose parts' backgrounds a transformer can change. */
public interface BackgroundTransformable {
    void transformBackgrounds(ColorTransformer transformer);
}
