package unnamed;

// Holder for an int array.
public final class IntArrayBox {
	int[] values;
}
