// Stand-in of the host platform.
package kd.bos.form;

public enum ShowType {
    MainNewTabPage
}
