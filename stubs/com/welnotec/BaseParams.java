// Stand-in for the face SDK's BaseParams: the rotation and mirroring that its calls take.
package com.welnotec;

public class BaseParams {
    public int rotate_degree_;
    public int restore_degree_;
    public boolean fliped_show_;
    public boolean debug_on_;
}
