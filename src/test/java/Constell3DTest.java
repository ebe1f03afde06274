/*
 * Runs the Constell3D sketch with no window by putting a Recorder in place of its graphics object,
 * so every sphere, box, line and camera call is logged with the offset it was drawn at. Each test
 * calls setup, draw or a drawing helper, and may imitate key presses through key, keyCode and
 * keyPressed. It then checks the sketch's public arrays and flags, or the logged shapes, against
 * expected numbers. Order matters: start installs the recorder before anything draws, and started
 * empties the logs after setup, so only what later calls draw is counted.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import processing.core.PConstants;
import processing.core.PGraphics;

public class Constell3DTest
{
  // Records, at the place that the translations reach, what the sketch draws.
  static class Recorder extends PGraphics
  {
    /**
     * Running sums of every translate call; nothing in Recorder resets them, so each shape stores
     * the total offset since the recorder was made.
     */
    float tx, ty, tz;
    float[] eye;
    List<float[]> spheres = new ArrayList<>(), boxes = new ArrayList<>(), lines = new ArrayList<>();

    /**
     * Sets Processing's default style so that strokeColor and the sketch's color() calls have
     * defined values.
     */
    Recorder() { defaultSettings(); }
    public void translate(float x, float y, float z) { tx += x; ty += y; tz += z; }
    public void sphere(float r) { spheres.add(new float[]{tx, ty, tz, r}); }
    public void box(float w, float h, float d) { boxes.add(new float[]{tx, ty, tz, w, h, d}); }
    public void line(float x1, float y1, float z1, float x2, float y2, float z2) {
      // The stroke colour goes in slot 6 as a float; an opaque ARGB value lies between -16777216
      // and -1, which a float holds exactly, so casting it back to int loses nothing.
      lines.add(new float[]{x1, y1, z1, x2, y2, z2, strokeColor});
    }
    public void camera(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
      // Only the latest camera call is kept.
      eye = new float[]{ex, ey, ez, cx, cy, cz, ux, uy, uz};
    }
  }

  /**
   * Gives each test a new folder, removed afterwards, for the files it writes.
   */
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  Constell3D sketch = new Constell3D();
  Recorder rec = new Recorder();

  @Before public void start() {
    sketch.g = rec;
    // Resolves the sketch folder so that the file reads in setup find their data.
    sketch.sketchPath();
  }

  void started() {
    sketch.setup();
    rec.spheres.clear(); rec.boxes.clear(); rec.lines.clear();
  }

  /**
   * Coded keys such as arrows pass PConstants.CODED as key, as Processing does.
   */
  void press(char key, int keyCode) {
    sketch.key = key;
    sketch.keyCode = keyCode;
    sketch.keyPressed();
  }

  /**
   * from lets a slice be checked, for example from 3 for a line's second endpoint.
   */
  static void assertPoint(float[] expected, float[] actual, int from) {
    for (int i = 0; i < expected.length; i++) assertEquals(expected[i], actual[from + i], 1e-4f);
  }

  @Test public void setupReadsTheShippedStarsAndTrace() {
    sketch.setup();
    assertEquals(8, sketch.nbetoiles);
    assertEquals(9, sketch.nbtraits);
    assertPoint(new float[]{21.8f, -27.8f, 16.8f, 18.3f, 22.9f, 3.6f, 18.2f}, sketch.x, 0);
    assertPoint(new float[]{-15.3f, 2}, new float[]{sketch.z[5], sketch.r[6]}, 0);
    assertPoint(new float[]{3.6f, -21.6f, -15.3f}, new float[]{sketch.xt[0], sketch.yt[0], sketch.zt[0]}, 0);
    assertPoint(new float[]{18.2f, 3.4f, -4.1f}, new float[]{sketch.xt[7], sketch.yt[7], sketch.zt[7]}, 0);
  }

  @Test public void lisfichierSplitsWordsCountsLinesAndPrintsTheTable() throws Exception {
    File f = dir.newFile("t.pierre");
    Files.writeString(f.toPath(), "a b c d e f g h i j\n1  2\nFin\nignored\n");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      sketch.Lisfichier(f.getPath());
    } finally {
      System.setOut(out);
    }
    // Only the two lines before "Fin" count; the line after it is never read.
    assertEquals(2, sketch.numligne);
    assertEquals("a", sketch.lu0[0]);
    assertEquals("d", sketch.lu3[0]);
    assertEquals("j", sketch.lu9[0]);
    // Words are split on single spaces, so "1  2" gives "1", "" and "2".
    assertEquals("", sketch.lu1[1]);   // two spaces in a row give an empty word
    assertEquals("2", sketch.lu2[1]);
    assertEquals("", sketch.lu3[1]);
    assertTrue(printed.toString().contains("nombre total de lignes : 2"));
    assertTrue(printed.toString().contains("Mots n° 0 : 1 ; 1 :  ; 2 : 2 ;"));

    // A file that starts with "Fin" yields zero lines.
    Files.writeString(f.toPath(), "Fin\n");
    sketch.Lisfichier(f.getPath());
    assertEquals(0, sketch.numligne);
  }

  @Test public void drawShowsTheCubeTheStarsAndPlacesTheCamera() {
    started();
    sketch.rotationa = 0.5f;
    sketch.rotationb = 0.3f;
    // Changing r after setup shows that draw reads the sphere radius from r each time.
    sketch.r[3] = 5;
    sketch.draw();
    assertEquals(2, rec.boxes.size());
    assertPoint(new float[]{0, 0, 0, 90, 90, 90}, rec.boxes.get(0), 0);
    assertPoint(new float[]{0, 0, -45, 90, 90, 0}, rec.boxes.get(1), 0);
    assertEquals(7, rec.spheres.size());
    for (int i = 0; i < 7; i++) {
      assertPoint(new float[]{sketch.x[i], sketch.y[i], sketch.z[i], sketch.r[i]}, rec.spheres.get(i), 0);
    }
    assertTrue(rec.lines.isEmpty());
    // The eye sits 100 units from the origin: cos 0.3 ≈ 0.9553, giving about (83.8, 45.8, 29.6).
    float c = 100 * (float) Math.cos(0.3);
    assertPoint(new float[]{c * (float) Math.cos(0.5), c * (float) Math.sin(0.5), 100 * (float) Math.sin(0.3),
                            0, 0, 0, 0, 0, -1}, rec.eye, 0);
  }

  @Test public void arrowsTurnTheViewAndFlipUpAtThePole() {
    sketch.setup();
    press((char) PConstants.CODED, PConstants.LEFT);
    assertEquals(-0.1f, sketch.rotationa, 1e-6f);
    press((char) PConstants.CODED, PConstants.RIGHT);
    press((char) PConstants.CODED, PConstants.RIGHT);
    assertEquals(0.1f, sketch.rotationa, 1e-6f);
    // Each arrow press moves the angle by 0.1, so 15 UP presses give 1.5, still below π/2 ≈
    // 1.5708.
    for (int i = 0; i < 15; i++) press((char) PConstants.CODED, PConstants.UP);
    assertEquals(-1, sketch.sensZ);
    // The 16th press reaches 1.6, past the pole, so sensZ flips to 1; DOWN returns the angle to
    // 1.5 and flips it back.
    press((char) PConstants.CODED, PConstants.UP);
    assertEquals(1.6f, sketch.rotationb, 1e-5f);
    assertEquals(1, sketch.sensZ);
    press((char) PConstants.CODED, PConstants.DOWN);
    assertEquals(-1, sketch.sensZ);
  }

  @Test public void zeroResetsTheView() {
    sketch.setup();
    for (int i = 0; i < 16; i++) press((char) PConstants.CODED, PConstants.UP);
    press((char) PConstants.CODED, PConstants.LEFT);
    // After the reset, sensZ and cosb1 hold their values for an angle of zero.
    press('0', '0');
    assertEquals(0, sketch.rotationa, 0);
    assertEquals(0, sketch.rotationb, 0);
    assertEquals(-1, sketch.sensZ);
    assertEquals(1, sketch.cosb1, 0);
  }

  @Test public void tShowsAndHidesTheTraceInFileOrder() {
    started();
    press('t', 'T');
    assertEquals(1, sketch.trace);
    sketch.draw();
    assertEquals(7, rec.lines.size());
    for (int i = 0; i < 7; i++) {
      float[] l = rec.lines.get(i);
      // Each segment runs from trace point i+1 back to point i, so 8 points give 7 segments.
      assertPoint(new float[]{sketch.xt[i + 1], sketch.yt[i + 1], sketch.zt[i + 1]}, l, 0);
      assertPoint(new float[]{sketch.xt[i], sketch.yt[i], sketch.zt[i]}, l, 3);
    }
    press('t', 'T');
    assertEquals(-1, sketch.trace);
    rec.lines.clear();
    sketch.draw();
    assertTrue(rec.lines.isEmpty());
  }

  @Test public void bShowsAndHidesYellowBatonsDownToTheFace() {
    started();
    press('b', 'B');
    assertEquals(1, sketch.baton);
    sketch.draw();
    assertEquals(7, rec.lines.size());
    for (int i = 0; i < 7; i++) {
      // Each baton drops straight from a star to z = -45, the cube's lower face.
      assertPoint(new float[]{sketch.x[i], sketch.y[i], sketch.z[i], sketch.x[i], sketch.y[i], -45,
                              sketch.color(255, 255, 100)}, rec.lines.get(i), 0);
    }
    press('b', 'B');
    assertEquals(-1, sketch.baton);
  }

  @Test public void umaexDrawsTheBuiltInExample() {
    sketch.umaex();
    assertEquals(2, rec.boxes.size());
    // The built-in example uses a cube of 50, so its face sits at -25.
    assertPoint(new float[]{0, 0, -25, 50, 50, 0}, rec.boxes.get(1), 0);
    assertEquals(7, rec.spheres.size());
    assertPoint(new float[]{-27.8f, 22.6f, 7.7f, 2}, rec.spheres.get(1), 0);
    assertPoint(new float[]{18.2f, 3.4f, -4.1f, 2}, rec.spheres.get(6), 0);
    for (float[] s : rec.spheres) assertEquals(2, s[3], 0);
  }

  @Test public void xyzDrawsTheGridInItsAxisColours() {
    sketch.xyz();
    assertEquals(36, rec.lines.size());
    int[] colours = {sketch.color(255, 0, 0), sketch.color(0, 255, 0), sketch.color(0, 0, 255)};
    for (int i = 0; i < 36; i++) {
      float[] l = rec.lines.get(i);
      // Lines come in blocks of 12 per axis, x then y then z; each is 50 long along its own axis
      // only.
      int axis = i / 12;
      assertEquals(colours[axis], (int) l[6]);
      for (int a = 0; a < 3; a++) assertEquals(a == axis ? 50 : 0, l[3 + a] - l[a], 0);
    }
  }
}
