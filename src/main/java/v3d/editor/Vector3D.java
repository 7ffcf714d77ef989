package v3d.editor;

/**
 * A point or direction in 3D. The arithmetic returns new vectors and leaves this one unchanged.
 */
class Vector3D {

	float x, y, z;

	Vector3D() {
	}

	Vector3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	void copy(Vector3D v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	boolean isEqual(Vector3D v) {
		return x == v.x && y == v.y && z == v.z;
	}

	Vector3D add(Vector3D v) {
		return new Vector3D(x + v.x, y + v.y, z + v.z);
	}

	Vector3D sub(Vector3D v) {
		return new Vector3D(x - v.x, y - v.y, z - v.z);
	}

	Vector3D scale(float s) {
		return new Vector3D(x * s, y * s, z * s);
	}

	float dot(Vector3D v) {
		return x * v.x + y * v.y + z * v.z;
	}

	Vector3D cross(Vector3D v) {
		return new Vector3D(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	float length() {
		return (float)Math.sqrt(dot(this));
	}

	Vector3D normalize() {
		return scale(1.0f / length());
	}

	/**
	 * Turns this vector by angle radians about the unit vector axis (right-handed).
	 */
	Vector3D rotate(Vector3D axis, double angle) {
		float c = (float)Math.cos(angle);
		float s = (float)Math.sin(angle);
		return scale(c).add(axis.cross(this).scale(s)).add(axis.scale(axis.dot(this) * (1 - c)));
	}

}
