/*
 * Turns AWT mouse and key events into edits on a Scene and repaints it through an offscreen double
 * buffer. Depending on the mode fields, input draws or erases lines where the camera ray meets the
 * grid, moves, rotates or bends the grid, or moves the camera. layout() creates the buffer and the
 * Scene that handleEvent, paint and the grid and history setters all use, so it must run before
 * them. Each grid or drawing gesture is bracketed by scene.startCommand() on mouse down or key
 * press and scene.endCommand() on mouse up or after the key's change. A background thread started
 * by start() calls repaint() every 50 ms.
 */
package v3d.editor;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class UIPanel extends Panel implements Runnable {
  /**
   * Top-level modes use 0 to 3 and sub-modes use 4 to 15, so each setter below can reject a value
   * from another group, e.g. setUIMode(4) throws.
   */
  static public final int DRAW = 0;
  static public final int GRID = 1;
  static public final int CAMERA = 2;
  static public final int FILE = 3;
  static public final int DRAW_FREEHAND = 4;
  static public final int DRAW_LINE = 5;
  static public final int DRAW_ERASER = 6;
  static public final int GRID_MOVE = 7;
  static public final int GRID_PUSHROLL = 8;
  static public final int GRID_ROTATE = 9;
  static public final int GRID_BEND = 10;
  static public final int CAMERA_MOVE = 11;
  static public final int CAMERA_PANTILT = 12;
  static public final int CAMERA_ROTATE = 13;
  static public final int CAMERA_DOLLYROLL = 14;
  static public final int CAMERA_ZOOM = 15;

  /**
   * Mouse down handles only DRAW and GRID, and CAMERA acts only on drag; in FILE mode the mouse
   * events just record the pointer position.
   */
  int mode = DRAW;
  int drawMode = DRAW_FREEHAND;
  int gridMode = GRID_MOVE;
  int cameraMode = CAMERA_MOVE;

  /**
   * Passed unchanged to the lineset for every new segment, with no range check here.
   */
  int currentDrawingColor = 0;
  float eraserSize = 10.0f;

  boolean historyView = false;

  /**
   * Fixed amount each key press moves, rotates or bends the grid.
   */
  float keySpeed = 10.0f;

  Thread engine = null;

  Image imageDoubleBuffer;
  Graphics gDoubleBuffer = null;
  /**
   * Last pointer position; drags take their deltas from it, and it is set on mouse down and after
   * every drag.
   */
  int prevX;
  int prevY;
  /**
   * drawState turns true once the stroke has a grid hit to start from. prevHit turns true once the
   * stroke has made a segment, so later points extend that segment instead of starting a new one.
   */
  boolean drawState;
  boolean prevHit;
  /**
   * Last grid hit of the stroke; updated in place with copy() rather than replaced.
   */
  Vector3D prevPnt;
  /**
   * Index returned by lineset.line() in DRAW_LINE; later drags and the release move only this
   * line's end.
   */
  int currentLine;

  Scene scene;
  Editor editor;

  public UIPanel(Editor _editor) {
    setBackground(Color.white);
    prevPnt = new Vector3D();
    prevHit = false;
    drawState = false;
    editor = _editor;
  }

  public void setUIMode(int _mode) {
    switch (_mode) {
      case DRAW:
      case GRID:
      case CAMERA:
      case FILE:
        mode = _mode;
        break;
      default:
        throw (new IllegalArgumentException());
    }
  }

  public void setDrawMode(int _drawMode) {
    switch (_drawMode) {
      case DRAW_FREEHAND:
      case DRAW_LINE:
      case DRAW_ERASER:
        drawMode = _drawMode;
        break;
      default:
        throw (new IllegalArgumentException());
    }
  }

  public void setGridMode(int _gridMode) {
    switch (_gridMode) {
      case GRID_MOVE:
      case GRID_PUSHROLL:
      case GRID_ROTATE:
      case GRID_BEND:
        gridMode = _gridMode;
        break;
      default:
        throw (new IllegalArgumentException());
    }
  }

  /**
   * This and the other grid and history setters reach through scene, so they need layout() to have
   * created it.
   */
  public void setGridVisibility(boolean _show) {
    if (_show) {
      scene.showGrid();
    } else {
      scene.hideGrid();
    }
  }

  public void setGridStepping(boolean _stepping) {
    scene.grid.setStepping(_stepping);
  }

  public void setGridStepSize(float _stepSize) {
    scene.grid.setStepSize(_stepSize);
  }

  public void setGridSnapping(boolean _snapping) {
    scene.grid.setSnapping(_snapping);
  }

  public void setGridSize(float _gridSize) {
    scene.grid.setSize(_gridSize);
  }

  /**
   * After the reset the controls are told, so the values they show match the grid again.
   */
  public void resetGrid() {
    scene.grid.reset();

    // force UI update
    editor.getControls().notifyGridChange(scene.grid);
  }

  public void setCameraMode(int _cameraMode) {
    switch (_cameraMode) {
      case CAMERA_MOVE:
      case CAMERA_PANTILT:
      case CAMERA_ROTATE:
      case CAMERA_DOLLYROLL:
      case CAMERA_ZOOM:
        cameraMode = _cameraMode;
        break;
      default:
        throw (new IllegalArgumentException());
    }
  }

  public void setCurrentDrawingColor(int _currentColor) {
    currentDrawingColor = _currentColor;
  }

  public void setCurrentHistoryColor(int _currentHistoryColor) {
    scene.history.setCurrentColor(_currentHistoryColor);
  }

  public int getCurrentDrawingColor() {
    return currentDrawingColor;
  }

  public int getCurrentHistoryColor() {
    return scene.history.getCurrentColor();
  }

  public int getUIMode() {
    return mode;
  }

  public Scene getScene() {
    return scene;
  }

  public void setHistoryView(boolean _historyView) {
    historyView = _historyView;
  }

  public boolean isHistoryView() {
    return historyView;
  }

  /**
   * Returns true for every event id it handles, including unknown keys, and false for all others.
   */
  public boolean handleEvent(Event evt) {
    switch (evt.id) {
      case Event.WINDOW_DESTROY:
        System.exit(0);

        return (true);

      // Each recognized key code wraps one grid change in startCommand/endCommand: a move along
      // one axis, a rotation or a bend by keySpeed. Every keyboard call passes true, while mouse
      // drags pass false. Unrecognized codes do nothing.
      case Event.KEY_PRESS: switch (evt.key) {
        case 49:
          scene.startCommand();
          scene.grid.bendX(keySpeed, true);
          scene.endCommand();
          break;

        case 50:
          scene.startCommand();
          scene.grid.bendX(-keySpeed, true);
          scene.endCommand();
          break;

        case 51:
          scene.startCommand();
          scene.grid.bendZ(keySpeed, true);
          scene.endCommand();
          break;

        case 52:
          scene.startCommand();
          scene.grid.bendZ(-keySpeed, true);
          scene.endCommand();
          break;

        case 101:
          scene.startCommand();
          scene.grid.move(new Vector3D(0f, 0f, -keySpeed), true);
          scene.endCommand();
          break;

        case 113:
          scene.startCommand();
          scene.grid.move(new Vector3D(0f, 0f, keySpeed), true);
          scene.endCommand();
          break;

        case 97:
          scene.startCommand();
          scene.grid.move(new Vector3D(0f, keySpeed, 0f), true);
          scene.endCommand();
          break;

        case 100:
          scene.startCommand();
          scene.grid.move(new Vector3D(0f, -keySpeed, 0f), true);
          scene.endCommand();
          break;

        case 119:
          scene.startCommand();
          scene.grid.move(new Vector3D(keySpeed, 0f, 0f), true);
          scene.endCommand();
          break;

        case 115:
          scene.startCommand();
          scene.grid.move(new Vector3D(-keySpeed, 0f, 0f), true);
          scene.endCommand();
          break;

        case 104:
          scene.startCommand();
          scene.grid.rotateY(keySpeed, true);
          scene.endCommand();
          break;

        case 102:
          scene.startCommand();
          scene.grid.rotateY(-keySpeed, true);
          scene.endCommand();
          break;

        case 116:
          scene.startCommand();
          scene.grid.rotateZ(-keySpeed, true);
          scene.endCommand();
          break;

        case 103:
          scene.startCommand();
          scene.grid.rotateZ(keySpeed, true);
          scene.endCommand();
          break;

        case 121:
          scene.startCommand();
          scene.grid.rotateX(-keySpeed, true);
          scene.endCommand();
          break;

        case 114:
          scene.startCommand();
          scene.grid.rotateX(keySpeed, true);
          scene.endCommand();
          break;
      }
        return (true);

      case Event.KEY_RELEASE:
        // start new cumulative motion
        scene.grid.resetStepCumulation();
        return (true);

      case Event.KEY_ACTION:
        return (true);

      case Event.KEY_ACTION_RELEASE:
        return (true);

      // The command opened here is closed on MOUSE_UP. drawState takes the hit result, so a press
      // off the grid can still start a stroke on the first drag that hits it. prevHit is cleared,
      // so the first segment starts a new line.
      case Event.MOUSE_DOWN:
        switch (mode) {
          case DRAW:
            scene.startCommand();

            // find out if first hit
            LineSegment ray = scene.cam.getRay(evt.x,
                evt.y);
            Vector3D pnt = new Vector3D();
            boolean hit = scene.grid.getIntersection(ray, pnt);

            // The eraser acts at the pressed point right away, not only on drag.
            if (hit && drawMode == DRAW_ERASER) {
              scene.lineset.erase(pnt, eraserSize);
            }

            prevHit = false;
            drawState = hit;
            prevPnt.copy(pnt);
            break;

          case GRID:
            scene.startCommand();
            scene.grid.resetStepCumulation();
            break;
        }

        // Recorded in every mode, so the first drag delta is measured from the press.
        prevX = evt.x;
        prevY = evt.y;

        return (true);

      // On release in DRAW, a last segment is added only if the pointer left prevPnt. With no drag
      // in between, a press at A and a release at B makes a single line from A to B. In DRAW_LINE
      // after drags, the line's end is set to the release point. The eraser does nothing here.
      case Event.MOUSE_UP:
        switch (mode) {
          case DRAW:
            LineSegment ray = scene.cam.getRay(evt.x, evt.y);
            Vector3D pnt = new Vector3D();
            boolean hit = scene.grid.getIntersection(ray, pnt);

            if (hit) {
              switch (drawMode) {
                case DRAW_FREEHAND:
                  if (drawState) {
                    if (!prevPnt.isEqual(pnt)) {
                      if (!prevHit) {
                        scene.lineset.line(prevPnt, pnt, currentDrawingColor);
                      } else {
                        scene.lineset.lineFromPreviousEnd(pnt, currentDrawingColor);
                      }
                    }
                  }
                  break;

                case DRAW_LINE:
                  if (drawState) {
                    if (!prevPnt.isEqual(pnt)) {
                      if (!prevHit) {
                        scene.lineset.line(prevPnt, pnt, currentDrawingColor);
                      } else {
                        scene.lineset.changeLineEnd(currentLine, pnt);
                      }
                    }
                  }
                  break;
              }
            }

            scene.endCommand();
            break;

          case GRID:
            scene.grid.resetStepCumulation();
            scene.endCommand();
            break;
        }

        // Cleared so the next press starts a fresh stroke.
        drawState = false;
        prevHit = false;

        return (true);

      // Screen y grows downward, so GRID_MOVE negates dy: dragging 5 pixels right and 3 down moves
      // the grid by (5, -3, 0) relative to the camera.
      case Event.MOUSE_DRAG:
        int dx = evt.x - prevX;
        int dy = evt.y - prevY;

        switch (mode) {
          case DRAW:
            LineSegment ray = scene.cam.getRay(evt.x, evt.y);
            Vector3D pnt = new Vector3D();

            if (scene.grid.getIntersection(ray, pnt)) {
              switch (drawMode) {
                // The first hit after a miss only sets drawState and records the point. Each later
                // distinct point adds a segment, first with line() and then chained with
                // lineFromPreviousEnd(). Points equal to prevPnt are skipped, so no zero-length
                // segments are made.
                case DRAW_FREEHAND:
                  if (drawState) {
                    if (!prevPnt.isEqual(pnt)) {
                      if (!prevHit) {
                        scene.lineset.line(prevPnt, pnt, currentDrawingColor);
                      } else {
                        if (!prevPnt.isEqual(pnt)) {
                          scene.lineset.lineFromPreviousEnd(pnt, currentDrawingColor);
                        }
                      }
                      prevHit = true;
                    }
                  } else {
                    drawState = true;
                  }
                  prevPnt.copy(pnt);
                  break;

                // The first distinct point creates the line and stores its index; later drags only
                // move its end, so the whole drag yields one straight segment from the press
                // point.
                case DRAW_LINE:
                  if (drawState) {
                    if (!prevPnt.isEqual(pnt)) {
                      if (!prevHit) {
                        currentLine = scene.lineset.line(prevPnt, pnt, currentDrawingColor);
                      } else {
                        scene.lineset.changeLineEnd(currentLine, pnt);
                      }
                      prevHit = true;
                    }
                  } else {
                    drawState = true;
                  }
                  prevPnt.copy(pnt);
                  break;

                case DRAW_ERASER:
                  scene.lineset.erase(pnt, eraserSize);
                  break;
              }
            }
            break;

          case GRID:
            // Push-roll, rotate and bend act on whichever delta is larger, and ties go to the
            // vertical branch: with dx=4 and dy=-7, GRID_ROTATE calls rotateX(7).
            switch (gridMode) {
              case GRID_MOVE:
                scene.grid.move(new Vector3D(dx, -dy, 0f), scene.cam, false);
                break;

              case GRID_PUSHROLL:
                if (Math.abs(dx) > Math.abs(dy)) {
                  scene.grid.rotateZ(dx, scene.cam, false);
                } else {
                  scene.grid.move(new Vector3D(0f, 0f, -dy), scene.cam, false);
                }
                break;

              case GRID_ROTATE:
                if (Math.abs(dx) > Math.abs(dy)) {
                  scene.grid.rotateY(-dx, scene.cam, false);
                } else {
                  scene.grid.rotateX(-dy, scene.cam, false);
                }
                break;

              case GRID_BEND:
                if (Math.abs(dx) > Math.abs(dy)) {
                  scene.grid.bendZ(-dx, false);
                } else {
                  scene.grid.bendX(-dy, false);
                }
                break;
            }
            break;

          // Scaling per pixel: move 0.5, pan and tilt 0.001, rotate and roll 0.005, dolly 1 (dy is
          // used unscaled), zoom 0.1. For example, dy=20 in CAMERA_ZOOM gives zoom(2.0).
          case CAMERA:
            switch (cameraMode) {
              case CAMERA_MOVE:
                scene.cam.move(new Vector3D(-dx * 0.5f, dy * 0.5f, 0f));
                break;

              case CAMERA_PANTILT:
                if (Math.abs(dx) > Math.abs(dy)) {
                  scene.cam.pan(-dx * 0.001f);
                } else {
                  scene.cam.tilt(-dy * 0.001f);
                }
                break;

              case CAMERA_ROTATE:
                if (Math.abs(dx) > Math.abs(dy)) {
                  scene.cam.rotateY(dx * 0.005f);
                } else {
                  scene.cam.rotateX(dy * 0.005f);
                }
                break;

              case CAMERA_DOLLYROLL:
                if (Math.abs(dx) > Math.abs(dy)) {
                  scene.cam.roll(-dx * 0.005f);
                } else {
                  scene.cam.move(new Vector3D(0f, 0f, dy));
                }
                break;

              case CAMERA_ZOOM:
                scene.cam.zoom(dy * 0.1f);

                // force UI update
                editor.getControls().notifyFOVChange(scene.cam);
                break;
            }
            break;
        }

        // Updated after every drag, so each delta covers only the motion since the previous event.
        prevX = evt.x;
        prevY = evt.y;

        return (true);
    }

    return (false);
  }

  public void setFov(float fov) {
    scene.cam.setFov(fov);
  }

  /**
   * Skips the default clear before paint(); paint() repaints the whole buffer and copies it in one
   * drawImage.
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * Clears the buffer, renders either the history or the scene into it, then copies it to the
   * screen; gDoubleBuffer must exist, so layout() has to have run.
   */
  public void paint(Graphics g) {
    gDoubleBuffer.setColor(Color.white);
    gDoubleBuffer.fillRect(0, 0, size().width, size().height);
    if (historyView) {
      scene.renderHistory(gDoubleBuffer);
    } else {
      scene.render(gDoubleBuffer);
    }
    g.drawImage(imageDoubleBuffer, 0, 0, null);
  }

  /**
   * Runs when the panel is laid out; each call makes a new buffer matching the current size.
   */
  public void layout() {
    imageDoubleBuffer = createImage(size().width, size().height);

    // sets gDoubleBuffer, releasing the old buffer's graphics
    if (gDoubleBuffer != null) {
      gDoubleBuffer.dispose();
    }
    gDoubleBuffer = imageDoubleBuffer.getGraphics();
    gDoubleBuffer.setColor(Color.white);
    gDoubleBuffer.fillRect(0, 0, size().width, size().height);

    // set antialias for start
    setAntialias(true);

    // instantiate the scene once; a later pass keeps it and fits its camera to the new size
    if (scene == null) {
      scene = new Scene(size().width, size().height);
    } else {
      scene.cam.width = size().width;
      scene.cam.height = size().height;
    }
  }

  /**
   * Does nothing when the editor has no rendering settings or the buffer does not exist yet.
   */
  public void setAntialias(boolean _antialiasType) {
    RenderingSettings settings = editor.getRenderingSettings();

    if (settings == null) {
      return;
    }

    if (gDoubleBuffer != null) {
      if (_antialiasType) {
        settings.enableAntialias(gDoubleBuffer);
      } else {
        settings.disableAntialias(gDoubleBuffer);
      }
    }
  }

  /**
   * Creates a thread only when none is recorded, so repeated calls start just one.
   */
  public void start() {
    if (engine == null) {
      engine = new Thread(this);
      engine.start();
    }
  }

  public void stop() {
    if (engine != null) {
      if (engine.isAlive())
        engine.stop();
    }
    engine = null;
  }

  /**
   * Loops without end, requesting about 20 repaints a second with a 50 ms sleep between them.
   */
  public void run() {
    for (;;) {

      try {
        repaint();

        // do some memory clean up
        System.gc();

        Thread.sleep(50);
      } catch (InterruptedException e) {
        stop();
      }
    }
  }

  /**
   * Builds a white canvas of _w*scale by _h*scale and centres the current buffer on it, cropping
   * its edges when it is larger: a 100x75 size at scale 2 gives 200x150, and a 400x300 buffer is
   * drawn at (-100, -75). The canvas is then encoded as TGA with the same scale.
   */
  public byte[] getThumbnailTGA(int _w, int _h, int scale) {
    int thumbWidth = _w * scale;
    int thumbHeight = _h * scale;

    Image tmpImage = createImage(thumbWidth, thumbHeight);

    Graphics g = tmpImage.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, thumbWidth, thumbHeight);

    // size of the existing image
    int imgWidth = imageDoubleBuffer.getWidth(null);
    int imgHeight = imageDoubleBuffer.getHeight(null);

    // getWidth and getHeight return a negative value while the size is not yet known; using the
    // canvas size then puts the image at offset 0.
    if (imgWidth < 0) {
      imgWidth = thumbWidth;
    }

    if (imgHeight < 0) {
      imgHeight = thumbHeight;
    }

    g.drawImage(imageDoubleBuffer, (thumbWidth - imgWidth) / 2, (thumbHeight - imgHeight) / 2, null);
    g.dispose();
    return (new TGAEncoder(tmpImage, scale).getTGA());
  }
}
