// Stand-in for React Native (host program, not rebuilt): only the members the app uses.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
