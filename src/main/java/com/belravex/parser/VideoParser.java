/*
 * Routes video page urls either straight back to the caller or to one of three Lua virtual machine
 * threads that run a parsing module. init() hands the context stored by setContext() to the module
 * version manager, so setContext() belongs before it. init() starts the VM group, asks
 * LuaVersionManager whether a newer module exists, loads the chosen module path into each VM and
 * sets the ready flag that the parse methods check. Urls carrying a parse flag lose the flag and
 * go to the first idle VM with a CallbackWrapper around the caller's callback. Other urls come
 * back at once as a successful result whose SD stream is the url itself. Failures reach the same
 * callback as PARSE_FAILED with an error code, except when the chosen VM's tryBegin returns false,
 * where only a log line is written.
 */
package com.belravex.parser;

import android.content.Context;

import com.belravex.api.config.Config;
import com.belravex.parser2.VideoInfo;
import com.belravex.parser.result.ParseCallback;
import com.belravex.parser.result.ParseError;
import com.belravex.parser.result.ParseResult;
import com.belravex.upgrade.LuaVersionManager;
import com.belravex.player.log.Logger;
import com.tencent.httpproxy.CKeyFacade;

import org.keplerproject.luajava.LuaStateFactory;

public class VideoParser {
    /**
     * Created lazily by getInstance() and then reused for every later call.
     */
    private static VideoParser instance = null;
    private final int luaVmCount = 3;
    /**
     * Filled by startVmGroup() inside init(). luaReady turns true only after init() has filled
     * this array, and every path that calls findIdleVm() checks isReady() first.
     */
    private LuaVmThread[] luaVms = null;
    public Context context = null;
    /**
     * Set only at the end of a successful run through init(), to whether every VM loaded the
     * module.
     */
    private boolean luaReady = false;
    /**
     * Private and never reassigned here, so init() always passes false as useTestServer.
     */
    private boolean forceUpdate = false;
    /**
     * Holds Config.getDomain("parse"), which init() passes to LuaVersionManager.setHost unless it
     * is empty.
     */
    private String luaModulePath = "";
    /**
     * Defaults to "moretv" in init(), then goes to the version manager as fromVersion and to each
     * VM's initVm.
     */
    private String luaDevice = "";

    private VideoParser() {
    }

    public static VideoParser getInstance() {
        if (instance == null) {
            instance = new VideoParser();
        }
        return instance;
    }

    // Only pages tagged with one of these flags are handed to the Lua parser.
    private boolean hasParseFlag(String pageUrl) {
        // The flag must be the url's suffix, so "p?id=1&flag=.analyze&x=2" does not match and
        // takes the unparsed route in parse().
        return pageUrl.endsWith("&flag=.moretv") || pageUrl.endsWith("&flag=.analyze") || pageUrl.endsWith("&flag=.ganalyze");
    }

    private String stripParseFlags(String pageUrl) {
        String realPage = pageUrl;
        try {
            // Removes every occurrence of all three flags, wherever they appear, e.g.
            // "p?id=1&flag=.moretv" becomes "p?id=1".
            return realPage.replace("&flag=.moretv", "").replace("&flag=.analyze", "").replace("&flag=.ganalyze", "");
        } catch (Exception e) {
            e.printStackTrace();
            return realPage;
        }
    }

    private LuaVmThread findIdleVm() {
        // Scans in index order, so VM 0 is preferred; the result is null when all three report
        // busy.
        for (int i = 0; i < this.luaVms.length; i++) {
            if (!this.luaVms[i].isBusy()) {
                return this.luaVms[i];
            }
        }
        return null;
    }

    private void startVmGroup() {
        Logger.debug("VideoParser", "create lua virtual machine group....");
        // Three Lua states are registered with LuaStateFactory before any of the three threads is
        // created and started. Each init() call registers three more and replaces the array.
        for (int i = 0; i < 3; i++) {
            LuaStateFactory.insertLuaState(LuaStateFactory.newLuaState());
        }
        this.luaVms = new LuaVmThread[3];
        for (int i2 = 0; i2 < this.luaVms.length; i2++) {
            // Each thread gets its array index as its id.
            LuaVmThread vm = new LuaVmThread(i2);
            vm.start();
            this.luaVms[i2] = vm;
        }
    }

    public void setContext(Context context2) {
        this.context = context2;
    }

    public void parse(String pageUrl, ParseCallback cb) {
        // Readiness matters only for flagged urls; unflagged urls succeed even before init().
        if (!isReady() && hasParseFlag(pageUrl)) {
            Logger.error("VideoParser", "error's occured in Parse()! Lua Module is not available. Maybe call Init() failed.");
            VideoInfo videoInfo = new VideoInfo();
            if (cb != null) {
                cb.onResult(ParseResult.PARSE_FAILED, ParseError.ERROR_PARSER_LUANOTREADY, videoInfo, pageUrl);
            }
        } else if (hasParseFlag(pageUrl)) {
            LuaVmThread vm = findIdleVm();
            if (vm != null) {
                String realPage = stripParseFlags(pageUrl);
                // When tryBegin returns false, only an error is logged and cb is not called on
                // this path.
                if (vm.tryBegin()) {
                    Logger.debug("VideoParser", "start parse, page: " + pageUrl);
                    // The VM gets the url without its flag, while the log line and the direct
                    // failure callbacks use the original pageUrl.
                    vm.parse(realPage, new CallbackWrapper(cb));
                    return;
                }
                Logger.error("VideoParser", "error's occured in Parse()! Selected lua virtual machines is already running!");
                return;
            }
            Logger.error("VideoParser", "error's occured in Parse()! Not enough lua virtual machines. Maybe call Parse() too fast.");
            VideoInfo videoInfo2 = new VideoInfo();
            if (cb != null) {
                cb.onResult(ParseResult.PARSE_FAILED, ParseError.ERROR_PARSER_NOVALIDLUAVM, videoInfo2, pageUrl);
            }
        } else {
            VideoInfo videoInfo3 = new VideoInfo();
            videoInfo3.setStream("SD", pageUrl);
            videoInfo3.setPage(pageUrl);
            if (cb != null) {
                cb.onResult(ParseResult.PARSE_OK, ParseError.ERROR_PARSER_NOERROR, videoInfo3, pageUrl);
            }
        }
    }

    /**
     * Same routing as parse(). On the flagged VM path targetFormat must be non-null, because it is
     * upper-cased there, e.g. "hd" becomes "HD".
     */
    public void parseWithFormat(String pageUrl, String targetFormat, ParseCallback cb) {
        if (hasParseFlag(pageUrl)) {
            if (!isReady()) {
                Logger.error("VideoParser", "error's occured in Parse()! Lua Module is not available. Maybe call Init() failed.");
                VideoInfo videoInfo = new VideoInfo();
                if (cb != null) {
                    cb.onResult(ParseResult.PARSE_FAILED, ParseError.ERROR_PARSER_LUANOTREADY, videoInfo, pageUrl);
                }
            } else {
                LuaVmThread vm = findIdleVm();
                if (vm != null) {
                    String realPage = stripParseFlags(pageUrl);
                    if (vm.tryBegin()) {
                        Logger.debug("VideoParser", "start parse, page: " + pageUrl);
                        vm.parseFormat(realPage, targetFormat.toUpperCase(), new CallbackWrapper(cb));
                        return;
                    }
                    Logger.error("VideoParser", "error's occured in Parse()! Selected lua virtual machines is already running!");
                    return;
                }
                Logger.error("VideoParser", "error's occured in Parse()! Not enough lua virtual machines. Maybe call Parse() too fast.");
                VideoInfo videoInfo2 = new VideoInfo();
                if (cb != null) {
                    cb.onResult(ParseResult.PARSE_FAILED, ParseError.ERROR_PARSER_NOVALIDLUAVM, videoInfo2, pageUrl);
                }
            }
        } else {
            VideoInfo videoInfo3 = new VideoInfo();
            videoInfo3.setStream("SD", pageUrl);
            videoInfo3.setPage(pageUrl);
            if (cb != null) {
                cb.onResult(ParseResult.PARSE_OK, ParseError.ERROR_PARSER_NOERROR, videoInfo3, pageUrl);
            }
        }
    }

    /**
     * Unlike parse(), readiness is checked for every url, so an unflagged url fails with
     * LUANOTREADY before init(). The ".moretv" flag matches anywhere in the url, only that flag is
     * stripped, and the wrapper is marked moretv. A url tagged "&flag=.analyze" is returned as a
     * direct SD stream with its flag still in it.
     */
    public void parseMoretv(String pageUrl, ParseCallback cb) {
        if (!isReady()) {
            Logger.error("VideoParser", "error's occured in Parse()! Lua Module is not available. Maybe call Init() failed.");
            VideoInfo videoInfo = new VideoInfo();
            if (cb != null) {
                cb.onResult(ParseResult.PARSE_FAILED, ParseError.ERROR_PARSER_LUANOTREADY, videoInfo, pageUrl);
            }
        } else if (pageUrl.contains("&flag=.moretv")) {
            LuaVmThread vm = findIdleVm();
            if (vm != null) {
                String realPage = pageUrl.replace("&flag=.moretv", "");
                if (vm.tryBegin()) {
                    Logger.debug("VideoParser", "start parse, page: " + pageUrl);
                    CallbackWrapper cbw = new CallbackWrapper(cb);
                    cbw.moretv = true;
                    vm.parse(realPage, cbw);
                    return;
                }
                Logger.error("VideoParser", "error's occured in Parse()! Selected lua virtual machines is already running!");
                return;
            }
            Logger.error("VideoParser", "error's occured in Parse()! Not enough lua virtual machines. Maybe call Parse() too fast.");
            VideoInfo videoInfo2 = new VideoInfo();
            if (cb != null) {
                cb.onResult(ParseResult.PARSE_FAILED, ParseError.ERROR_PARSER_NOVALIDLUAVM, videoInfo2, pageUrl);
            }
        } else {
            VideoInfo videoInfo3 = new VideoInfo();
            videoInfo3.setStream("SD", pageUrl);
            videoInfo3.setPage(pageUrl);
            if (cb != null) {
                cb.onResult(ParseResult.PARSE_OK, ParseError.ERROR_PARSER_NOERROR, videoInfo3, pageUrl);
            }
        }
    }

    // On an error the update state reached so far is returned.
    public boolean init() {
        boolean success;
        boolean updated = false;
        String path = "";
        try {
            if (this.luaDevice == "") {
                this.luaDevice = "moretv";
            }
            Logger.debug("VideoParser", "lua module version: " + "LUA_ARCHITECTURE_3.0.0_ADVINCED");
            Logger.debug("VideoParser", "lua module device: " + this.luaDevice);
            try {
                // Any exception from this call is printed and init() continues.
                CKeyFacade.a(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debug("VideoParser", "call VideoParser Init....");
            // The VMs must exist before the loop below loads the module into each of them.
            startVmGroup();
            LuaVersionManager vm = new LuaVersionManager(this.context);
            vm.useTestServer = this.forceUpdate;
            vm.fromVersion = this.luaDevice;
            this.luaModulePath = Config.getDomain("parse");
            if (this.luaModulePath != "") {
                LuaVersionManager.setHost(this.luaModulePath);
            }
            // Three outcomes. If an update is needed and prepareUpdate succeeds, the latest path
            // is used and updated is true. If prepareUpdate fails, the local path is used. If no
            // update is needed, the local path is used as well.
            if (vm.checkUpdate()) {
                Logger.debug("VideoParser", "need update!");
                if (vm.prepareUpdate()) {
                    updated = true;
                    path = vm.getLatestPath();
                } else {
                    Logger.debug("VideoParser", "lua update fialed! use local version!");
                    updated = false;
                    path = vm.getLocalPath();
                }
            } else {
                path = vm.getLocalPath();
                Logger.debug("VideoParser", "no need to update! already in latest version");
            }
            boolean loadSuccess = true;
            // Loads the module and initialises VMs in index order; the first load failure stops
            // both for all later VMs. If VM 1 fails, VM 0 stays loaded and initialised, VMs 1 and
            // 2 get neither, and init() returns false.
            for (int i = 0; i < 3; i++) {
                if (loadSuccess) {
                    if (this.luaVms[i].loadModule(path)) {
                        success = true;
                    } else {
                        success = false;
                    }
                    loadSuccess = success;
                }
                if (loadSuccess) {
                    this.luaVms[i].initVm("LUA_ARCHITECTURE_3.0.0_ADVINCED", this.luaDevice);
                }
            }
            // The new version is recorded only when all three VMs loaded the updated module.
            if (loadSuccess && updated) {
                vm.saveNewVersion();
            }
            this.luaReady = loadSuccess;
            return loadSuccess;
        } catch (Exception e) {
            try {
                Logger.error("VideoParser", Logger.DIVIDER + " error's occured in Init() " + Logger.DIVIDER);
                e.printStackTrace();
                Logger.error("VideoParser", Logger.DIVIDER + " error end " + Logger.DIVIDER);
            } catch (Throwable th) {
            }
            // On an exception luaReady keeps its previous value, and the returned value is true
            // only if prepareUpdate had succeeded before the failure.
            return updated;
        } catch (Throwable th) {
            return updated;
        }
    }

    public boolean isReady() {
        return this.luaReady;
    }
}
