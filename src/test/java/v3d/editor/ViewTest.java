/*
 * Tests the camera and grid geometry with no window: a Camera for a 700 by 400 view and a default
 * Grid, which JUnit builds anew for each test method. hit casts the ray through a pixel and
 * requires it to land on the grid. The tests cover hitting and missing the grid, snapping and
 * bending the surface, stepped moves, turns and bends, moves and turns along the camera's axes,
 * and camera moves, orbits and zoom limits.
 */
package v3d.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ViewTest {

	Camera cam = new Camera(700, 400);
	Grid grid = new Grid();

	Vector3D hit(int x, int y) {
		Vector3D p = new Vector3D();
		assertTrue(grid.getIntersection(cam.getRay(x, y), p));
		return p;
	}

	@Test
	public void rayThroughTheCentreHitsTheGridAndOneOutsideMisses() {
		// The centre pixel lands on the grid's origin.
		Vector3D p = hit(350, 200);
		assertEquals(0f, p.x, 1e-3f);
		assertEquals(0f, p.y, 1e-3f);
		assertEquals(0f, p.z, 1e-3f);
		// Rays near the top edge and the bottom-left corner miss the grid.
		assertFalse(grid.getIntersection(cam.getRay(350, 5), new Vector3D()));
		assertFalse(grid.getIntersection(cam.getRay(2, 390), new Vector3D()));
	}

	@Test
	public void snappingRoundsToTheNearestNodeOnTheSurface() {
		grid.setSnapping(true);
		// The bend makes the surface y = 50 * (x / 100)^2; snapping rounds x and z to multiples of
		// 10 while y follows the bend.
		grid.bendX(50f, false);
		Vector3D p = hit(370, 215);
		assertEquals(Math.round(p.x / 10) * 10f, p.x, 1e-3f);
		assertEquals(Math.round(p.z / 10) * 10f, p.z, 1e-3f);
		assertEquals(50f * (p.x / 100) * (p.x / 100), p.y, 1e-3f);
	}

	@Test
	public void steppingAppliesWholeStepsAndKeepsTheRest() {
		grid.move(new Vector3D(3f, 0f, 0f), false);
		assertEquals(3f, grid.origin.x, 0f);
		grid.setStepping(true);
		grid.setStepSize(5f);
		// With stepping on, a move of 1 flagged true is applied as a whole step of 5, giving 3 + 5
		// = 8.
		grid.move(new Vector3D(1f, 0f, 0f), true);
		assertEquals(8f, grid.origin.x, 0f);
		// Moves flagged false accumulate: 3 is short of a step, 3 more makes 6, which applies one
		// step of 5 and keeps 1.
		grid.move(new Vector3D(3f, 0f, 0f), false);
		assertEquals(8f, grid.origin.x, 0f);
		grid.move(new Vector3D(3f, 0f, 0f), false);
		assertEquals(13f, grid.origin.x, 0f);
		grid.resetStepCumulation();
		// After the reset the kept 1 is gone, so a move of 4 stays short of a step.
		grid.move(new Vector3D(4f, 0f, 0f), false);
		assertEquals(13f, grid.origin.x, 0f);
		// Turns are stepped too: with a step of 5 the turn of -1 becomes 5 degrees, PI / 36, whose
		// cosine is seen in axisX.x.
		grid.rotateY(-1f, true);
		assertEquals(Math.cos(Math.PI / 36), grid.axisX.x, 1e-6);
		grid.bendZ(12f, false);
		// A bend of 12 applies two whole steps, 10, and keeps the remaining 2.
		assertEquals(10f, grid.bendZ, 0f);
	}

	@Test
	public void aBendRaisesTheHit() {
		Vector3D flat = hit(450, 200);
		grid.bendX(20f, false);
		Vector3D bent = hit(450, 200);
		// Raising the surface makes the ray meet it sooner, so the bent hit is higher and nearer
		// the centre in x.
		assertTrue(bent.y > 1f);
		assertEquals(20f * (bent.x / 100) * (bent.x / 100), bent.y, 1e-3f);
		assertTrue(bent.x < flat.x);
	}

	@Test
	public void gridMovesAndTurnsAlongTheCameraAxes() {
		// Moves given in the camera's frame follow its axes, so a y move of 10 goes along cam.up.
		grid.move(new Vector3D(0f, 10f, 0f), cam, false);
		assertEquals(cam.up.y * 10, grid.origin.y, 1e-4f);
		assertEquals(cam.up.z * 10, grid.origin.z, 1e-4f);
		grid.rotateZ(90f, cam, false);
		// A 90 degree turn about the camera's view axis brings axisX parallel to cam.up, with
		// either sign.
		assertEquals(1f, Math.abs(grid.axisX.dot(cam.up)), 1e-5f);
	}

	@Test
	public void cameraMovesOrbitsAndZoomsWithinBounds() {
		Vector3D centre = hit(350, 200);
		cam.move(new Vector3D(10f, 0f, 0f));
		assertEquals(10f, cam.position.x, 1e-4f);
		// Moving the camera 10 along x shifts the centre hit by the same 10.
		assertEquals(10f, hit(350, 200).x - centre.x, 1e-2f);
		cam.rotateY((float)Math.PI / 2);
		assertEquals(0f, hit(350, 200).x, 1e-2f);
		// The quarter turn orbits the camera, bringing the centre hit back to x = 0 and keeping
		// the distance from the origin that (10, 100, 200) has.
		assertEquals(cam.position.length(), new Vector3D(10f, 100f, 200f).length(), 1e-3f);
		cam.zoom(-100f);
		// Zoom holds the field of view between 5 and 170 degrees.
		assertEquals(5f, cam.getFov(), 0f);
		cam.zoom(500f);
		assertEquals(170f, cam.getFov(), 0f);
	}

}
