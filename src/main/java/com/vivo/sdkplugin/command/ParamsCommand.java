/*
 * Wraps a parameter map in a BaseCommand created with code 50201; doExec is empty, so the command
 * only carries parameters.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

public class ParamsCommand  extends BaseCommand {




    public ParamsCommand() {
        super(50201);
    }

    @Override
    public void doExec(Context context, String packageName) {

    }

    public void setParams(Map src){
        addParams(src);
    }
}
