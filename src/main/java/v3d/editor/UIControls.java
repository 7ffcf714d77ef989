/*
 * Builds the editor's AWT control strip and turns its button, checkbox and text-field events into
 * calls on the editor's UIPanel. The constructor stacks a mode SwitchPanel above a CardLayout
 * holding Draw, Grid, Camera and File cards. SwitchPanel callbacks land in setUIEvent, which flips
 * cards and sets modes or tools, while the old-style action handler routes the remaining widgets
 * according to the current UI mode. The notify methods run the other way, copying camera, grid and
 * color state back into the widgets. Keys pressed outside the three numeric fields and outside
 * FILE mode are passed on to the UIPanel.
 */
package v3d.editor;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Control strip with a mode selector on top and a CardLayout below holding one card per mode. The
 * mode ids must match the cases in setUIEvent, and the card names must match the strings it
 * passes to show().
 */
class UIControls extends Panel3D {
    /**
     * Source of the UIPanel, the rendering settings and the file IO GUI; every handler asks it for
     * the UIPanel again on each call rather than caching one.
     */
    Editor editor;
    /**
     * Holds the four cards; setUIEvent casts its layout back to CardLayout, so the layout set
     * below must remain a CardLayout.
     */
    Panel optionsPanel;
    /**
     * The only picker whose changes notifyColorChange forwards, matched by identity against the
     * source it receives.
     */
    ColorPicker colorPicker;
    /**
     * Kept as fields so action can tell which field fired by comparing references, and so keyDown
     * and keyUp can leave keys typed into them alone.
     */
    TextField gridStepSize,gridSize,cameraFOV;
    /**
     * gridStep and gridSnap are refreshed by notifyGridChange; gridHide is only read through its
     * label in action and is never set from grid state.
     */
    Checkbox gridStep,gridSnap,gridHide;

    public UIControls(Editor editor) {
        Panel subpanel;
        Panel control;
        Container compound;

        this.editor=editor;
        GridBagLayout gridbag;
        GridBagConstraints c;

        // Each card and tool color below is one of these two shades, so changing one assignment
        // recolors just that card or that set of tool buttons.
        Color mainGray=new Color(181,205,222);
        Color toolbuttonGray=new Color(218,230,238);
        Color drawControlGray=mainGray;
        Color gridControlGray=mainGray;
        Color cameraControlGray=mainGray;
        Color fileControlGray=mainGray;
        Color drawToolGray=toolbuttonGray;
        Color gridToolGray=toolbuttonGray;
        Color cameraToolGray=toolbuttonGray;


        /*
        **********************************************************************
        * the structure of the control panel is as follows:
        *
        * root panel, _GridBagLayout
        * -mode selector panel, _FlowLayout
        *   -mode selector 'switchpanel'
        * -options panel, _CardLayout, one card per mode
        *   -tool selector 'switchpanel' (with colorpicker for Draw)
        *   -tool controls panel (and various other controls)
        **********************************************************************
        */



        /******** the tool mode selector panel ********/

        setBackground(mainGray);

        Panel3D modeSelector=new Panel3D();        
        modeSelector.setBackground(toolbuttonGray);
        modeSelector.setLayout(new FlowLayout(FlowLayout.CENTER,1,1));

        // The ids given to add() are the ones setUIEvent switches on: the modes pick a card, the
        // draw, grid and camera tools their tool. Keep the ids and the switch in step.
        SwitchPanel sp=new SwitchPanel(this);
		
		sp.add("Draw",UIPanel.DRAW,drawControlGray);
        sp.add("Grid",UIPanel.GRID,gridControlGray);
        sp.add("Camera",UIPanel.CAMERA,cameraControlGray);
        sp.add("File",UIPanel.FILE,fileControlGray);
        
        modeSelector.add(sp);

        /******** the draw tool controls panel ********/
        optionsPanel=new Panel();
        // Cards are added in the order Draw, Grid, Camera, File; a CardLayout shows the first card
        // added until show() is called, so the Draw card is visible at start.
        optionsPanel.setLayout(new CardLayout());

        Panel3D drawOptions=new Panel3D();
        drawOptions.setBackground(drawControlGray);
        gridbag=new GridBagLayout();        
        c=new GridBagConstraints();

        drawOptions.setLayout(gridbag);

        c.insets=new Insets(2,2,2,2);
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.NORTH;
        // A REMAINDER gridwidth ends the row after each component, so the tool switch, the color
        // picker and the controls stack vertically in one column.
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.weightx=0;
        c.weighty=0;

        sp=new SwitchPanel(this);
        sp.add("Freehand",UIPanel.DRAW_FREEHAND,drawToolGray);
        sp.add("Line",UIPanel.DRAW_LINE,drawToolGray);
        sp.add("Eraser",UIPanel.DRAW_ERASER,drawToolGray);
        gridbag.setConstraints(sp,c);
        drawOptions.add(sp);        

        colorPicker=new ColorPicker(this,80,21);        
        gridbag.setConstraints(colorPicker,c);
        drawOptions.add(colorPicker);        

        compound=new Panel();
        compound.setLayout(new FlowLayout(FlowLayout.CENTER,1,1));

        control=new Panel();
        control.setLayout(new GridLayout(3,1,2,2));
        control.add(new Button("Undo"));
        control.add(new Button("Redo"));
        // Button and checkbox labels double as command keys: action compares against "Undo",
        // "Redo" and "History" literally, so renaming one silently disables it.
        control.add(new Checkbox("History"));

        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.NORTH;
        // With gridheight REMAINDER and weights of 1, this last component takes all leftover space
        // in the card while the rows above keep their preferred height.
        c.gridheight=GridBagConstraints.REMAINDER;
        c.weightx=1.0;
        c.weighty=1.0;
        compound.add(control);
        gridbag.setConstraints(compound,c);
        drawOptions.add(compound);
        optionsPanel.add("Draw",drawOptions);


        /******** the grid tool controls panel ********/
        Panel3D gridOptions=new Panel3D();
        gridOptions.setBackground(gridControlGray);
        gridbag=new GridBagLayout();        
        c=new GridBagConstraints();

        gridOptions.setLayout(gridbag);

        c.insets=new Insets(2,2,2,2);
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.NORTH;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.weightx=0;
        c.weighty=0;

        sp=new SwitchPanel(this);
        sp.add("Move",UIPanel.GRID_MOVE,gridToolGray);
        sp.add("Push/Roll",UIPanel.GRID_PUSHROLL,gridToolGray);
        sp.add("Rotate",UIPanel.GRID_ROTATE,gridToolGray);
        sp.add("Bend",UIPanel.GRID_BEND,gridToolGray);
        gridbag.setConstraints(sp,c);
        gridOptions.add(sp);        

        compound=new Panel();
        compound.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));

        control=new Panel();
        control.setLayout(new GridLayout(4,1,2,2));

        subpanel=new Panel();
        subpanel.setLayout(new FlowLayout(FlowLayout.RIGHT,2,0));        
        // The label "Step:", colon included, is the exact string action matches to toggle
        // stepping.
        gridStep=new Checkbox("Step:");
        subpanel.add(gridStep);
        // The starting text is replaced whenever notifyGridChange runs with the grid's real
        // values.
        gridStepSize=new TextField("100");
        subpanel.add(gridStepSize);
        control.add(subpanel);

        subpanel=new Panel();
        subpanel.setLayout(new FlowLayout(FlowLayout.RIGHT,2,0));        
        subpanel.add(new Label("Size:",Label.LEFT));
        gridSize=new TextField("100");
        subpanel.add(gridSize);
        control.add(subpanel);

        subpanel=new Panel();
        subpanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));        
        gridSnap=new Checkbox("Snap");
        subpanel.add(gridSnap);
        gridHide=new Checkbox("Hide");
        subpanel.add(gridHide);
        control.add(subpanel);

        subpanel=new Panel();
        subpanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));        
        subpanel.add(new Button("Reset"));
        control.add(subpanel);

        compound.add(control);

        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.NORTH;
        c.gridheight=GridBagConstraints.REMAINDER;
        c.weightx=1.0;
        c.weighty=1.0;
        gridbag.setConstraints(compound,c);
        gridOptions.add(compound);

        optionsPanel.add("Grid",gridOptions);

        /******** the camera tool controls panel ********/
        Panel3D cameraOptions=new Panel3D();
        cameraOptions.setBackground(cameraControlGray);
        gridbag=new GridBagLayout();        
        c=new GridBagConstraints();

        cameraOptions.setLayout(gridbag);

        c.insets=new Insets(2,2,2,2);
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.CENTER;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.weightx=0;
        c.weighty=0;

        sp=new SwitchPanel(this);
        sp.add("Move",UIPanel.CAMERA_MOVE,cameraToolGray);
        sp.add("Pan/Tilt",UIPanel.CAMERA_PANTILT,cameraToolGray);
        sp.add("Rotate",UIPanel.CAMERA_ROTATE,cameraToolGray);
        sp.add("Dolly/Roll",UIPanel.CAMERA_DOLLYROLL,cameraToolGray);
        sp.add("Zoom",UIPanel.CAMERA_ZOOM,cameraToolGray);
        gridbag.setConstraints(sp,c);
        cameraOptions.add(sp);        

        compound=new Panel();
        compound.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));

	// the antialias checkbox is only offered when the renderer supports it
	boolean hasAntialias=false;
	// When no rendering settings exist, hasAntialias stays false and the camera card gets no
	// Antialias checkbox.
	RenderingSettings rs=editor.getRenderingSettings();		
	if(rs!=null) hasAntialias=rs.isAntialiasAvailable();
	
        control=new Panel();
	// The row count has to equal the number of children: label and FOV field, plus the checkbox
	// only when antialiasing is offered.
	if(hasAntialias)
	    control.setLayout(new GridLayout(3,1,2,2));
	else
	    control.setLayout(new GridLayout(2,1,2,2));

	control.add(new Label("FOV:",Label.CENTER));
        cameraFOV=new TextField("60.");
        control.add(cameraFOV);
	
	if(hasAntialias) {
	    Checkbox antialiasBox=new Checkbox("Antialias");
	    // The box starts checked; its state reaches the UIPanel only once the user toggles it and
	    // action runs.
	    antialiasBox.setState(true);
	    control.add(antialiasBox);
	}

        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.CENTER;
        c.gridheight=GridBagConstraints.REMAINDER;
        c.weightx=1.0;
        c.weighty=1.0;
        compound.add(control);
        gridbag.setConstraints(compound,c);
        cameraOptions.add(compound);
        optionsPanel.add("Camera",cameraOptions);


        /******** the file controls panel ********/
        Panel3D data=new Panel3D();
        data.setBackground(fileControlGray);
        data.setLayout(new FlowLayout(FlowLayout.CENTER,1,1));

        subpanel=new Panel();
        gridbag=new GridBagLayout();        
        c=new GridBagConstraints();
        subpanel.setLayout(gridbag);

        c.insets=new Insets(2,2,2,2);
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.CENTER;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.weightx=0;
        c.weighty=0;

        compound=new Panel();
        compound.setLayout(new GridLayout(1,1,2,2));
        compound.add(new Button("New"));
        gridbag.setConstraints(compound,c);
        subpanel.add(compound);

        // The file IO component is placed between New and About in the same single-column GridBag.
        control=editor.getFileIO().getGUI();
        gridbag.setConstraints(control,c);
        subpanel.add(control);

        compound=new Panel();
        compound.setLayout(new GridLayout(1,1,2,2));
        compound.add(new Button("About"));
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.CENTER;
        c.gridheight=GridBagConstraints.REMAINDER;
        c.weightx=1.0;
        c.weighty=1.0;
        gridbag.setConstraints(compound,c);
        subpanel.add(compound);

        data.add(subpanel);
        optionsPanel.add("File",data);

        /******** combine everything ********/

        gridbag=new GridBagLayout();        
        c=new GridBagConstraints();
        setLayout(gridbag);
        // Bottom inset 1 here plus top inset 1 on the options panel leaves a 2-pixel gap, matching
        // the 2-pixel outer edges.
        c.insets=new Insets(2,2,1,2);
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.NORTH;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.weightx=0;
        c.weighty=0;
        gridbag.setConstraints(modeSelector,c);
        add(modeSelector);
        c.insets=new Insets(1,2,2,2);
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.CENTER;
        c.gridheight=GridBagConstraints.REMAINDER;
        // The options panel takes all extra space in both directions while the mode selector keeps
        // its preferred height.
        c.weightx=1.0;
        c.weighty=1.0;
        gridbag.setConstraints(optionsPanel,c);
        add(optionsPanel);


    }

    /**
     * Mode ids switch the visible card and set the UI mode. FILE shows the editor's messages
     * instead of its UI. Tool ids go to the matching setter. Any other id is ignored.
     */
    public void setUIEvent(int which) {
        // Fetched once before the switch; only the four mode cases touch the card layout, the tool
        // cases just forward the id.
        UIPanel uip=editor.getUI();
        switch(which) {
            case UIPanel.DRAW:
                ((CardLayout)optionsPanel.getLayout()).show(optionsPanel,"Draw");
                editor.showUI();
                uip.setUIMode(which);
                break;
            case UIPanel.GRID:
                ((CardLayout)optionsPanel.getLayout()).show(optionsPanel,"Grid");
                editor.showUI();
                uip.setUIMode(which);
                break;
            case UIPanel.CAMERA:
                ((CardLayout)optionsPanel.getLayout()).show(optionsPanel,"Camera");
                editor.showUI();
                uip.setUIMode(which);
                break;
            case UIPanel.FILE:
                ((CardLayout)optionsPanel.getLayout()).show(optionsPanel,"File");
                // The FILE mode swaps the editor's main view to its messages, while the other
                // three modes restore the UI view before setting the mode.
                editor.showMessages();
                uip.setUIMode(which);
                break;
            case UIPanel.DRAW_FREEHAND:
            case UIPanel.DRAW_LINE:
            case UIPanel.DRAW_ERASER:
                uip.setDrawMode(which);
                break;
            case UIPanel.GRID_ROTATE:
            case UIPanel.GRID_BEND:
            case UIPanel.GRID_PUSHROLL:
            case UIPanel.GRID_MOVE:
                uip.setGridMode(which);
                break;
            case UIPanel.CAMERA_MOVE:
            case UIPanel.CAMERA_PANTILT:
            case UIPanel.CAMERA_ROTATE:
            case UIPanel.CAMERA_DOLLYROLL:
            case UIPanel.CAMERA_ZOOM:
                uip.setCameraMode(which);
                break;
        }
    }

    /**
     * Which color slot receives the pick depends on history view: in history view the picked color
     * becomes the history color, otherwise the drawing color. action does the reverse when History
     * is toggled, loading the matching slot back into the picker.
     */
    public void notifyColorChange(ColorPicker source) {
        UIPanel uip=editor.getUI();
        if(source==colorPicker) {
            if(uip.isHistoryView())
                uip.setCurrentHistoryColor(source.getCurrentColor());
            else
                uip.setCurrentDrawingColor(source.getCurrentColor());
        }
    }

    public void notifyFOVChange(Camera cam) {
        // Float.toString renders whole numbers with a trailing ".0", e.g. a field of view of 60
        // shows as "60.0".
        Float flo=new Float(cam.getFov());
        cameraFOV.setText(flo.toString());
        repaint();
    }


    /**
     * Copies size, step size, stepping and snapping into the Grid card; visibility is not
     * mirrored, so the Hide box keeps whatever state the user last gave it.
     */
    public void notifyGridChange(Grid grid) {
        Float flo=new Float(grid.getSize());
        gridSize.setText(flo.toString());
        flo=new Float(grid.getStepSize());
        gridStepSize.setText(flo.toString());
        gridStep.setState(grid.getStepping());
        gridSnap.setState(grid.getSnapping());
        repaint();
    }

    /**
     * Dispatches on the target's widget type, then on the current UI mode, so a widget only acts
     * while its own card's mode is active. It returns true for every action event, marking each as
     * handled.
     */
    public boolean action(Event evt,Object what) {
        UIPanel uip=editor.getUI();
        if(evt.target instanceof Button) {
            // For a Button action the argument is the button's label string, which is what the
            // comparisons below match.
            String which=(String)what;
            // Undo and Redo act only in DRAW mode, Reset only in GRID, New and About only in
            // FILE.
            if(uip.getUIMode()==UIPanel.DRAW) {
                if(which.equals("Undo"))
                    uip.getScene().undoCommand();
                else if(which.equals("Redo"))
                    uip.getScene().redoCommand();
            }
            else if(uip.getUIMode()==UIPanel.GRID) {
                if(which.equals("Reset"))
                    uip.resetGrid();
            }
            else if(uip.getUIMode()==UIPanel.FILE) {
                if(which.equals("New")) {
                    QuerySpawner qs=new QuerySpawner();
                    // Only a result of 1 resets the scene; any other answer leaves the drawing as
                    // it is.
                    if(qs.doQuery("","This will delete your drawing and start a new one.\nAre you sure?","Yes","No",null)==1) {
                        uip.getScene().reset();
						// Called after the reset, so whatever the editor refreshes on this notice
						// sees the emptied scene.
						editor.notifySceneLoaded();
                    }
                }
                else if(which.equals("About")) {
                    QuerySpawner qs=new QuerySpawner();
                        qs.doQuery("","3d6b Editor v.1.0 09/01/2002\nDesign and programming by Jane Doe\nhttp://lab.example/projects/3D6B/","Ok",null,null);
                }
            }
        }
        else if(evt.target instanceof Checkbox) {
            // Checkboxes are told apart by their label text, not by reference, unlike the text
            // fields below.
            String which=((Checkbox)evt.target).getLabel();
            if(uip.getUIMode()==UIPanel.DRAW) {
                if(which.equals("History")) {
                    uip.setHistoryView(((Checkbox)evt.target).getState());
                    if(uip.isHistoryView())
                        colorPicker.setCurrentColor(uip.getCurrentHistoryColor());
                    else
                        colorPicker.setCurrentColor(uip.getCurrentDrawingColor());
                }
            }
            else if(uip.getUIMode()==UIPanel.GRID) {
                if(which.equals("Hide"))
                    uip.setGridVisibility(!((Checkbox)evt.target).getState());
                else if(which.equals("Step:"))
                    uip.setGridStepping(((Checkbox)evt.target).getState());
                else if(which.equals("Snap"))
                    uip.setGridSnapping(((Checkbox)evt.target).getState());
            }
	    else if(uip.getUIMode()==UIPanel.CAMERA) {
                // Only reachable when the checkbox was built, i.e. when antialiasing was reported
                // available at construction.
                if(which.equals("Antialias"))
                    uip.setAntialias(((Checkbox)evt.target).getState());
            }

        }
        else if(evt.target instanceof TextField) {
            if(uip.getUIMode()==UIPanel.GRID) {
                if(evt.target==gridStepSize) {
                    Float flo; float grsize;
                    try {
                        // Text that does not parse falls back to 0, which the clamp below then
                        // raises to the minimum.
                        flo=new Float(((TextField)evt.target).getText());
                    } catch(NumberFormatException e) {
                        flo=new Float(0);
                    }
                    grsize=flo.floatValue();
                    // Keeps the step size within 0.01 to 100; for example "abc" becomes 0.01,
                    // "250" becomes 100, and "5" stays 5 and is written back as "5.0".
                    if(grsize<0.01f) grsize=0.01f;
                    else if(grsize>100) grsize=100;
                    uip.setGridStepSize(grsize);
                    // Writing the clamped value back makes the field show what the grid actually
                    // received, not what was typed.
                    flo=new Float(grsize);
                    ((TextField)evt.target).setText(flo.toString());
                }
                if(evt.target==gridSize) {
                    Float flo; float grsize;
                    try {
                        flo=new Float(((TextField)evt.target).getText());
                    } catch(NumberFormatException e) {
                        // The fallback of 10 already lies inside the allowed range, so unparseable
                        // text sets a size of 10 and shows "10.0".
                        flo=new Float(10);
                    }
                    grsize=flo.floatValue();
                    // Keeps the grid size within 0.1 to 100; "0.05" becomes 0.1 and "400" becomes
                    // 100.
                    if(grsize<0.1f) grsize=0.1f;
                    else if(grsize>100) grsize=100;
                    uip.setGridSize(grsize);
                    flo=new Float(grsize);
                    ((TextField)evt.target).setText(flo.toString());
                }

            }
            else if(uip.getUIMode()==UIPanel.CAMERA) {
                if(evt.target==cameraFOV) {
                    Float flo; float fov;
                    try {
                        flo=new Float(((TextField)evt.target).getText());
                    } catch(NumberFormatException e) {
                        flo=new Float(0);
                    }
                    fov=flo.floatValue();
                    // Keeps the field of view within 5 to 170; unparseable text falls back to 0
                    // and so becomes 5, and "200" becomes 170.
                    if(fov<5.0f) fov=5.0f;
                    else if(fov>170.0f) fov=170.0f;
                    uip.setFov(fov);
                    // The clamped value is written back so the field and the camera agree;
                    // notifyFOVChange later shows the same format.
                    flo=new Float(fov);
                    ((TextField)evt.target).setText(flo.toString());
                }
            }            
        }
        // Reached for every target type, including ones no branch handled.
        return true;
    }

    public boolean keyDown(Event evt,int key) {
        UIPanel uip=editor.getUI();
        // Forwards a key press to the UIPanel unless the editor is in FILE mode or the key went to
        // one of the three numeric fields; those cases return false so the key is not claimed
        // here.
        if(uip.getUIMode()!=UIPanel.FILE && evt.target!=gridStepSize && evt.target!=gridSize && evt.target!=cameraFOV)
            return uip.handleEvent(evt);
        else
            return false;
    }

    /**
     * Uses the same filter as keyDown, so each press and its release reach the UIPanel under
     * identical conditions.
     */
    public boolean keyUp(Event evt,int key) {
        UIPanel uip=editor.getUI();
        if(uip.getUIMode()!=UIPanel.FILE && evt.target!=gridStepSize && evt.target!=gridSize && evt.target!=cameraFOV)
            return uip.handleEvent(evt);
        else
            return false;
    }

}
