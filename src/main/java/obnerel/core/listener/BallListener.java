/*
 * Callback for the ball menu content; UserRequest.getBallContent calls only the one-argument ball.
 */
package obnerel.core.listener;

import obnerel.core.beans.BallInfo;

public interface BallListener {
    void ball(BallInfo ballInfo);

    void ball(BallInfo ballInfo, Boolean bt);
}
