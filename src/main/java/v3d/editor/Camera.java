package v3d.editor;

import java.awt.Graphics;

/**
 * Perspective view of a viewport of width x height pixels. The camera has a position, three unit
 * axes (right, up and forward, the viewing direction) and a vertical field of view in degrees.
 */
class Camera {

	static final float NEAR = 1.0f;			// nearer to the eye than this, lines are clipped
	static final float RAY_LENGTH = 100000.0f;

	int width, height;
	Vector3D position, right, up, forward;
	float fov;

	Camera(int width, int height) {
		this.width = width;
		this.height = height;
		reset();
	}

	/**
	 * Looks down at the origin from above and in front, so the whole default grid shows.
	 */
	void reset() {
		position = new Vector3D(0f, 100f, 200f);
		forward = new Vector3D(0f, -100f, -200f).normalize();
		right = new Vector3D(1f, 0f, 0f);
		up = right.cross(forward);
		fov = 60f;
	}

	float getFov() {
		return fov;
	}

	void setFov(float fov) {
		this.fov = fov;
	}

	/**
	 * Changes the field of view by d degrees, within the 5 to 170 of the FOV field.
	 */
	void zoom(float d) {
		fov += d;
		if (fov < 5f) fov = 5f;
		else if (fov > 170f) fov = 170f;
	}

	/**
	 * Distance in pixels from the eye to the screen plane.
	 */
	float focal() {
		return (float)(height / 2f / Math.tan(fov * Math.PI / 360));
	}

	/**
	 * The segment from the eye through screen pixel (x, y) far into the scene.
	 */
	LineSegment getRay(int x, int y) {
		Vector3D dir = forward.scale(focal()).add(right.scale(x - width / 2f)).sub(up.scale(y - height / 2f));
		Vector3D start = new Vector3D();
		start.copy(position);
		return new LineSegment(start, position.add(dir.normalize().scale(RAY_LENGTH)));
	}

	/**
	 * Draws the 3D segment a-b; the part of it behind the eye is clipped.
	 */
	void drawLine(Graphics g, Vector3D a, Vector3D b) {
		Vector3D ca = toCamera(a);
		Vector3D cb = toCamera(b);
		if (ca.z < NEAR && cb.z < NEAR) return;
		if (ca.z < NEAR) ca = ca.add(cb.sub(ca).scale((NEAR - ca.z) / (cb.z - ca.z)));
		else if (cb.z < NEAR) cb = cb.add(ca.sub(cb).scale((NEAR - cb.z) / (ca.z - cb.z)));
		float f = focal();
		g.drawLine((int)(width / 2f + f * ca.x / ca.z), (int)(height / 2f - f * ca.y / ca.z),
			(int)(width / 2f + f * cb.x / cb.z), (int)(height / 2f - f * cb.y / cb.z));
	}

	/**
	 * A point in camera coordinates: x right, y up, z the depth along forward.
	 */
	Vector3D toCamera(Vector3D p) {
		Vector3D rel = p.sub(position);
		return new Vector3D(rel.dot(right), rel.dot(up), rel.dot(forward));
	}

	/**
	 * Translates by v.x along right, v.y along up and v.z along forward.
	 */
	void move(Vector3D v) {
		position = position.add(right.scale(v.x)).add(up.scale(v.y)).add(forward.scale(v.z));
	}

	void pan(float a) {
		right = right.rotate(up, a);
		forward = forward.rotate(up, a);
	}

	void tilt(float a) {
		up = up.rotate(right, a);
		forward = forward.rotate(right, a);
	}

	void roll(float a) {
		right = right.rotate(forward, a);
		up = up.rotate(forward, a);
	}

	/**
	 * Orbits about the world origin, around the camera's right axis.
	 */
	void rotateX(float a) {
		orbit(right, a);
	}

	/**
	 * Orbits about the world origin, around the world's up axis.
	 */
	void rotateY(float a) {
		orbit(new Vector3D(0f, 1f, 0f), a);
	}

	void orbit(Vector3D axis, float a) {
		position = position.rotate(axis, a);
		right = right.rotate(axis, a);
		up = up.rotate(axis, a);
		forward = forward.rotate(axis, a);
	}

}
