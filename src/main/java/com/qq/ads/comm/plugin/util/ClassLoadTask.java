/*
 * Tries to load, with Class.forName, each name in the checker's required list and then in its
 * optional list, logging each hit or miss and recording hits back into the checker through
 * markLoaded or markOptionalLoaded.
 */
package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import encoded.strings.support.decoder.impl.StringDecoder2;

public class ClassLoadTask implements Runnable {
    public final ClassLoadChecker checker;
    public ClassLoadTask(ClassLoadChecker checker) {
        this.checker = checker;
    }
    @Override
    public void run() {
        // A null or empty required list only skips this loop; the optional list below is still
        // checked. Each getClassNames call goes back to the runtime, so the array is fetched up to
        // three times.
        if (!(ClassLoadChecker.getClassNames(checker) == null || ClassLoadChecker.getClassNames(checker).length <= 0)) {
            for(String name: ClassLoadChecker.getClassNames(checker)){
                try {
                    // Only ClassNotFoundException is caught; any other failure while loading or
                    // initializing the class leaves run and skips all remaining names.
                    Class.forName(name);
                    Logger2.logFormat(ClassLoadChecker.getLogPrefix() + StringDecoder2.decode(new byte[]{}, 173) + name, new Object[0]);
                    ClassLoadChecker.markLoaded(checker,name);
                } catch (ClassNotFoundException e) {
                    Logger2.logFormat(ClassLoadChecker.getLogPrefix() + StringDecoder2.decode(new byte[]{}, 53) + name, new Object[0]);
                }
            }
        }
        // Here an absent or empty optional list ends the task.
        if(ClassLoadChecker.getOptionalClassNames(checker) == null || ClassLoadChecker.getOptionalClassNames(checker).length <= 0){
            return;
        }
        for (String name : ClassLoadChecker.getOptionalClassNames(checker)) {
            try {
                Class.forName(name);
                Logger2.logFormat(ClassLoadChecker.getLogPrefix() + StringDecoder2.decode(new byte[]{-66, -42, -77, -63, -92, -124, -19, -98, -66, -33, -1, -100, -16, -111, -30, -111, 126, -62, 88}, 202) + name, new Object[0]);
                ClassLoadChecker.markOptionalLoaded(checker,name);
            }
            catch (ClassNotFoundException e) {
                Logger2.logFormat(ClassLoadChecker.getLogPrefix() + StringDecoder2.decode(new byte[]{}, 202) + name, new Object[0]);
            }
        }
    }
}
