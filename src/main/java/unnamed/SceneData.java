package unnamed;

public final class SceneData {
	int columns;
	int rows;
	int depth;
	LayoutInfo[] entries;
}
