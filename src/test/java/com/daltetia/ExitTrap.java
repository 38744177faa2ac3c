package com.daltetia;

import java.security.Permission;

/** Runs an action that may end the program, turning its System.exit into the status it would exit with. */
final class ExitTrap {

    /** The status the action exits with, or -1 when it does not exit. */
    static int exitStatus(Runnable action) {
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the program's exit
        } finally {
            System.setSecurityManager(null);
        }
        return exit[0];
    }
}
