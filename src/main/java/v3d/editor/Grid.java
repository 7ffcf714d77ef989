package v3d.editor;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The surface that strokes are drawn on: a square of CELLS x CELLS cells of side size, centred on
 * origin, with axes of its own (axisX and axisZ in the surface, axisY its normal). The surface is
 * bent: in grid coordinates y = bendX * (x/E)^2 + bendZ * (z/E)^2, E being half the side.
 */
class Grid {

	static final int CELLS = 20;
	static final Color COLOR = new Color(200, 210, 225);

	Vector3D origin, axisX, axisY, axisZ;
	float bendX, bendZ;
	float size, stepSize;
	boolean stepping, snapping;

	// What a drag has not yet applied, by kind: move x, y, z; rotate x, y, z; bend x, z.
	float[] cumulation = new float[8];

	Grid() {
		reset();
	}

	void reset() {
		origin = new Vector3D();
		axisX = new Vector3D(1f, 0f, 0f);
		axisY = new Vector3D(0f, 1f, 0f);
		axisZ = new Vector3D(0f, 0f, 1f);
		bendX = 0f;
		bendZ = 0f;
		size = 10f;
		stepSize = 10f;
		stepping = false;
		snapping = false;
		resetStepCumulation();
	}

	/**
	 * Takes g's place and shape: the part of the grid that the user's commands change.
	 */
	void copy(Grid g) {
		origin = g.origin;
		axisX = g.axisX;
		axisY = g.axisY;
		axisZ = g.axisZ;
		bendX = g.bendX;
		bendZ = g.bendZ;
	}

	boolean isEqual(Grid g) {
		return origin.isEqual(g.origin) && axisX.isEqual(g.axisX) && axisY.isEqual(g.axisY)
			&& axisZ.isEqual(g.axisZ) && bendX == g.bendX && bendZ == g.bendZ;
	}

	float getSize() {
		return size;
	}

	void setSize(float size) {
		this.size = size;
	}

	float getStepSize() {
		return stepSize;
	}

	void setStepSize(float stepSize) {
		this.stepSize = stepSize;
	}

	boolean getStepping() {
		return stepping;
	}

	void setStepping(boolean stepping) {
		this.stepping = stepping;
	}

	boolean getSnapping() {
		return snapping;
	}

	void setSnapping(boolean snapping) {
		this.snapping = snapping;
	}

	void resetStepCumulation() {
		for (int n = 0; n < cumulation.length; n++) cumulation[n] = 0f;
	}

	/**
	 * The part of amount to apply now. Without stepping, all of it. With stepping, a discrete
	 * call (a key) gives one step in amount's direction; a continuous one (a drag) adds amount to
	 * the cumulation of its kind and takes the whole steps out of it.
	 */
	float step(int kind, float amount, boolean discrete) {
		if (!stepping) return amount;
		if (discrete) {
			if (amount > 0) return stepSize;
			if (amount < 0) return -stepSize;
			return 0f;
		}
		cumulation[kind] += amount;
		float steps = (float)(int)(cumulation[kind] / stepSize) * stepSize;
		cumulation[kind] -= steps;
		return steps;
	}

	/**
	 * Moves along the grid's own axes.
	 */
	void move(Vector3D v, boolean discrete) {
		moveAlong(v, axisX, axisY, axisZ, discrete);
	}

	/**
	 * Moves along the camera's right, up and forward axes.
	 */
	void move(Vector3D v, Camera cam, boolean discrete) {
		moveAlong(v, cam.right, cam.up, cam.forward, discrete);
	}

	void moveAlong(Vector3D v, Vector3D a, Vector3D b, Vector3D c, boolean discrete) {
		origin = origin.add(a.scale(step(0, v.x, discrete))).add(b.scale(step(1, v.y, discrete)))
			.add(c.scale(step(2, v.z, discrete)));
	}

	void rotateX(float degrees, boolean discrete) {
		turn(axisX, step(3, degrees, discrete));
	}

	void rotateY(float degrees, boolean discrete) {
		turn(axisY, step(4, degrees, discrete));
	}

	void rotateZ(float degrees, boolean discrete) {
		turn(axisZ, step(5, degrees, discrete));
	}

	void rotateX(float degrees, Camera cam, boolean discrete) {
		turn(cam.right, step(3, degrees, discrete));
	}

	void rotateY(float degrees, Camera cam, boolean discrete) {
		turn(cam.up, step(4, degrees, discrete));
	}

	void rotateZ(float degrees, Camera cam, boolean discrete) {
		turn(cam.forward, step(5, degrees, discrete));
	}

	/**
	 * Turns the grid's axes about axis, through the grid's origin.
	 */
	void turn(Vector3D axis, float degrees) {
		double a = degrees * Math.PI / 180;
		axisX = axisX.rotate(axis, a);
		axisY = axisY.rotate(axis, a);
		axisZ = axisZ.rotate(axis, a);
	}

	void bendX(float amount, boolean discrete) {
		bendX += step(6, amount, discrete);
	}

	void bendZ(float amount, boolean discrete) {
		bendZ += step(7, amount, discrete);
	}

	/**
	 * Half the side of the square.
	 */
	float half() {
		return size * CELLS / 2;
	}

	/**
	 * The world point of the surface at grid coordinates x, z.
	 */
	Vector3D point(float x, float z) {
		float e = half();
		float y = bendX * (x / e) * (x / e) + bendZ * (z / e) * (z / e);
		return origin.add(axisX.scale(x)).add(axisY.scale(y)).add(axisZ.scale(z));
	}

	/**
	 * Writes to out the nearest point where ray meets the surface inside the square; false on a
	 * miss. With snapping, the point is moved to the nearest grid node.
	 */
	boolean getIntersection(LineSegment ray, Vector3D out) {
		Vector3D rel = ray.start.sub(origin);
		Vector3D dir = ray.end.sub(ray.start);
		double ox = rel.dot(axisX), oy = rel.dot(axisY), oz = rel.dot(axisZ);
		double dx = dir.dot(axisX), dy = dir.dot(axisY), dz = dir.dot(axisZ);
		double e = half();
		double e2 = e * e;
		// the ray start + t * dir meets the surface where a t^2 + b t + c = 0
		double a = (bendX * dx * dx + bendZ * dz * dz) / e2;
		double b = 2 * (bendX * ox * dx + bendZ * oz * dz) / e2 - dy;
		double c = (bendX * ox * ox + bendZ * oz * oz) / e2 - oy;
		double disc = b * b - 4 * a * c;
		if (disc < 0) return false;
		// the stable form of the roots: it holds for a flat grid (a = 0) too
		double q = -0.5 * (b + (b < 0 ? -Math.sqrt(disc) : Math.sqrt(disc)));
		double t1 = q != 0 ? c / q : -1;
		double t2 = a != 0 ? q / a : -1;
		double[] ts = { Math.min(t1, t2), Math.max(t1, t2) };
		for (int n = 0; n < 2; n++) {
			double t = ts[n];
			float x = (float)(ox + t * dx);
			float z = (float)(oz + t * dz);
			if (t >= 0 && t <= 1 && Math.abs(x) <= e && Math.abs(z) <= e) {
				if (snapping) {
					x = Math.round(x / size) * size;
					z = Math.round(z / size) * size;
				}
				out.copy(point(x, z));
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws the grid lines through cam; a bent line as a short polyline.
	 */
	void render(Graphics g, Camera cam) {
		g.setColor(COLOR);
		float e = half();
		int pieces = (bendX == 0 && bendZ == 0) ? 1 : 10;
		for (int i = 0; i <= CELLS; i++) {
			float c = -e + i * size;
			for (int k = 0; k < pieces; k++) {
				float u0 = -e + 2 * e * k / pieces;
				float u1 = -e + 2 * e * (k + 1) / pieces;
				cam.drawLine(g, point(u0, c), point(u1, c));
				cam.drawLine(g, point(c, u0), point(c, u1));
			}
		}
	}

}
