/*
 * Gson target for the ball menu answer: the user's head and pet_name, plus the nav items the menu
 * grid shows; GameExample prints type for items whose url is empty.
 */
package obnerel.core.beans;

import java.util.ArrayList;

public class BallInfo {
    public User user;
    public ArrayList<Nav> nav;

    public static class User {
        public String head;
        public String pet_name;
    }

    public static class Nav {
        public String title;
        public String icon;
        public String url;
        public int type;
    }
}
