/*
 * MIDlet that builds the single game canvas on the first startApp and shows it, then forwards
 * lifecycle calls to it as application states: 1 on pause, 2 on resume and 3 on destroy.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseCanvas;
import unnamed.CricketCanvas;

public class CricketMidlet extends MIDlet {
  private static CricketMidlet instance = null;
  public static BaseCanvas game = null;
  public static Display display;
  public static String clientLogoEnable;

  public CricketMidlet() {
    instance = this;
  }

  public static CricketMidlet getInstance() {
    return instance;
  }

  public void startApp() {
    // A later startApp, after a pause, keeps the existing canvas and resumes it instead of
    // building a new one.
    if (game == null) {
      game = new CricketCanvas(this);
      clientLogoEnable = this.getAppProperty("CLIENT-LOGO-ENABLE");
      display = Display.getDisplay(this);
      display.setCurrent(game);
    } else {
      game.showNotify();
      game.setAppState(2);
    }
  }

  public void pauseApp() {
    game.hideNotify();
    game.setAppState(1);
  }

  public void destroyApp(boolean unconditional) {
    game.setAppState(3);
  }

}
