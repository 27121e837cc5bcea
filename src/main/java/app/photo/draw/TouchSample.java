/*
 * One touch sample with position and timestamp; speedTo divides the distance by the time
 * difference.
 */
package app.photo.draw;

//这里的坐标存储，以及设置
public class TouchSample {
  public float x;
  public float y;
  public long time;

  /**
   * 获取两个点的之间的速度
   * @param next 另一个点
   * @return 速度，无法计算时为0
   */
  public float speedTo(TouchSample next) {
    //勾股定理计算两个点之间的距离，然后再除以time即得速度
    float speed = (float) Math.sqrt(Math.pow(next.x - this.x, 2) + Math.pow(next.y - this.y, 2))/(time - next.time);
    // NaN, such as 0/0 from identical samples, becomes 0.
    if (speed != speed) {
      return 0f;
    } else {
      return speed;
    }
  }
}
