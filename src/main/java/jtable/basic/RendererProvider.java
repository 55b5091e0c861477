package jtable.basic;

/** A column that draws its cells as buttons, pressed while the mouse holds them. */
public interface RendererProvider {
}
