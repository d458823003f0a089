// Stand-in for the Anyline SDK's contour list as the engine reports it: a list of point lists.
package at.bravalia.anyline.core;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class Vector_Contour extends ArrayList<List<PointF>> {
}
