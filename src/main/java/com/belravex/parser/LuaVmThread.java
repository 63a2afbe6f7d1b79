/*
 * A caller claims the VM with tryBegin, then hands over one job with parse or parseFormat. run
 * waits on jobLock and takes the job, then runParse calls the Lua parse function, turns its JSON
 * into a VideoInfo, clears busy and calls back. loadModule and initVm must run first so that parse
 * and init exist. Without them the call fails and reports ERROR_PARSER_LUA. All Lua stack work is
 * done under the lua monitor, so calls never interleave on the stack.
 */
package com.belravex.parser;

import com.belravex.parser.result.ParseError;
import com.belravex.parser.result.ParseResult;
import com.belravex.parser2.VideoInfo;
import com.belravex.player.log.Logger;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import java.io.File;

/**
 * One Lua virtual machine on its own thread. The module in the Lua directory (main.lua) defines
 * init(arch, device) and parse(url[, format]), which returns the streams as JSON text in the form
 * VideoInfo.parseJson reads. One parse runs at a time: tryBegin claims the VM, and the result goes
 * to the callback from this thread.
 */
class LuaVmThread extends Thread {
    private final LuaState lua;
    private final Object jobLock = new Object();
    private volatile boolean busy = false;
    private String pageUrl = null;
    private String format = null;
    private CallbackWrapper callback = null;

    LuaVmThread(int index) {
        super("LuaVm-" + index);
        setDaemon(true);
        lua = LuaStateFactory.getExistingState(index);
    }

    boolean isBusy() {
        return busy;
    }

    /**
     * Synchronized, so two callers cannot both see busy as false and both claim the VM.
     */
    synchronized boolean tryBegin() {
        if (busy)
            return false;
        busy = true;
        return true;
    }

    void parse(String url, CallbackWrapper cb) {
        parseFormat(url, null, cb);
    }

    void parseFormat(String url, String targetFormat, CallbackWrapper cb) {
        synchronized (jobLock) {
            pageUrl = url;
            format = targetFormat;
            callback = cb;
            // Only one job is held at a time. A second call before run picks up the first replaces
            // it.
            jobLock.notify();
        }
    }

    /** Loads path/main.lua, with path on the module search path. */
    boolean loadModule(String path) {
        synchronized (lua) {
            // Backslashes become slashes and double quotes are removed, so the directory fits
            // inside the double-quoted Lua literal below.
            String dir = path.replace("\\", "/").replace("\"", "");
            // Prepends dir/?.lua to package.path, so modules required by main.lua are looked up in
            // that directory first.
            if (lua.LdoString("package.path = \"" + dir + "/?.lua;\" .. package.path") != 0
                    || lua.LdoFile(new File(path, "main.lua").getPath()) != 0) {
                Logger.error("LuaVmThread", "load module failed: " + lua.toString(-1));
                // Pops the error message so the stack is left as it was.
                lua.pop(1);
                return false;
            }
            return true;
        }
    }

    void initVm(String arch, String device) {
        synchronized (lua) {
            lua.getGlobal("init");
            lua.pushString(arch);
            lua.pushString(device);
            // Two arguments and no results. On error the message is the only value left, and it is
            // popped.
            if (lua.pcall(2, 0, 0) != 0) {
                Logger.error("LuaVmThread", "init failed: " + lua.toString(-1));
                lua.pop(1);
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            String url;
            String fmt;
            CallbackWrapper cb;
            synchronized (jobLock) {
                // The condition is checked before waiting, so a job posted before this thread
                // reaches wait is not lost, and a wakeup without a job waits again.
                while (callback == null) {
                    try {
                        jobLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread, and the VM takes no further jobs.
                        return;
                    }
                }
                url = pageUrl;
                fmt = format;
                cb = callback;
                // Cleared under the lock, so the next job can be posted while this one runs.
                callback = null;
            }
            runParse(url, fmt, cb);
        }
    }

    private void runParse(String url, String fmt, CallbackWrapper cb) {
        VideoInfo info = new VideoInfo();
        info.rawMode = cb.moretv;
        ParseResult result = ParseResult.PARSE_FAILED;
        ParseError error;
        String json = null;
        synchronized (lua) {
            lua.getGlobal("parse");
            lua.pushString(url);
            if (fmt != null)
                lua.pushString(fmt);
            // One or two arguments, one result. Either the error message or the returned value
            // ends on top, and exactly one value is popped below.
            if (lua.pcall(fmt != null ? 2 : 1, 1, 0) != 0) {
                Logger.error("LuaVmThread", "parse failed: " + lua.toString(-1));
                error = ParseError.ERROR_PARSER_LUA;
            } else {
                json = lua.toString(-1);
                // A successful call still reports ERROR_PARSER_RULE unless the JSON yields a
                // result. For example, if parse returns "", the outcome is PARSE_FAILED with
                // ERROR_PARSER_RULE.
                error = ParseError.ERROR_PARSER_RULE;
            }
            lua.pop(1);
        }
        if (json != null && json.length() > 0) {
            info.parseJson(json);
            // Raw mode accepts any non-empty JSON, even when parseJson found no streams.
            if (info.parsed || info.rawMode) {
                result = ParseResult.PARSE_OK;
                error = ParseError.ERROR_PARSER_NOERROR;
            }
        }
        // busy is cleared before the callback runs on this thread, so the callback itself can
        // claim this VM for a new job.
        busy = false;
        cb.onResult(result, error, info, url);
    }
}
