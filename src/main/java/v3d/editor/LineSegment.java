package v3d.editor;

/**
 * A straight segment between two points; Camera.getRay returns a ray as one.
 */
class LineSegment {

	Vector3D start;
	Vector3D end;

	LineSegment(Vector3D start, Vector3D end) {
		this.start = start;
		this.end = end;
	}

}
