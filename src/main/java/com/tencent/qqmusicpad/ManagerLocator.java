package com.tencent.qqmusicpad;

/** The main process's manager slots under the name the MV player and login pages read them by: {@link AppContainer}'s. */
public class ManagerLocator extends AppContainer {
}
