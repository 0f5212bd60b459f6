/*
 * Rotation angles in degrees, in 45-degree steps from 0 to 315, plus -1 as ANGLE_NONE.
 */
package melvoRix.bridge;

public interface RotationAngles {
   int ANGLE_0 = 0;
   int ANGLE_90 = 90;
   int ANGLE_135 = 135;
   int ANGLE_180 = 180;
   int ANGLE_225 = 225;
   int ANGLE_270 = 270;
   int ANGLE_315 = 315;
   int ANGLE_NONE = -1;
   int ANGLE_45 = 45;
}
