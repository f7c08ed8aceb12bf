/*
 * Keeps a per-application folder in a Subversion repository in step with a local working
 * directory. At bean creation it commits a new folder, named after the application, directly
 * through the repository's commit editor. checkout then pulls that folder into the local path
 * supplied by TmpDirManager, and commit schedules everything under that path for addition and
 * sends it back. Both the remote folder name and the local path come from TmpDirManager, so the
 * two stay paired. SVN failures in checkout and commit are logged and rethrown as
 * ApiErrorException.
 */
package com.valdanix.tool.autotest.core;

import com.valdanix.tool.autotest.configuration.VortexAutoTestSvnProperties;
import com.valdanix.tool.autotest.exception.ApiErrorException;

import java.io.File;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

@Component
public class SvnManager {

    private static final Logger log = LoggerFactory.getLogger(SvnManager.class);
    /**
     * Repository handle used only for the low-level commit editor that creates the remote folder.
     */
    @Autowired
    @Qualifier("autoTestSvnRepository")
    SVNRepository svnRepository;
    /**
     * Source of the update, commit and working-copy clients that checkout and commit use.
     */
    @Autowired
    @Qualifier("autoTestSvnClientManager")
    SVNClientManager manager;
    @Autowired
    private TmpDirManager tmpDirManager;
    /**
     * Supplies the repository base path that checkout joins with the application folder name.
     */
    @Autowired
    VortexAutoTestSvnProperties properties;

    @Value("${spring.application.name}")
    String appName;

    /**
     * Runs once at bean creation. Errors inside createAppDir are caught, so an SVN failure here
     * does not stop startup.
     */
    @PostConstruct
    public void init() throws SVNException {
        createAppDir();
    }

    /**
     * 如果不存在svn目下创建该应用的文件夹
     *
     * @throws SVNException
     */
    private void createAppDir() throws SVNException {
        try {
            // Editor calls must nest: open the root, add the folder inside it, close the folder,
            // close the root, then closeEdit sends the commit; openRoot(-1) works against the
            // latest revision and addDir with a null copy path creates a plain new folder.
            ISVNEditor editor = svnRepository
                    .getCommitEditor("create app dir",
                            null);
            editor.openRoot(-1);
            editor.addDir(tmpDirManager.getAppPathName(), null, -1);
            editor.closeDir();
            editor.closeDir();
            editor.closeEdit();
        }catch (SVNException e){
            // Repository errors are only logged at info level, while any other exception is logged
            // as an error with its stack trace.
            log.info(e.getMessage());
        }catch (Exception e) {
            log.error("\u9352\u6fc6\ue750\u9356\u6827\u57b1\u5be4\u70d8\u6783\u6d60\u8dfa\u3059\u6fb6\u8fab\u89e6", e);
        }
    }

    /**
     * 从svn当前目录下checkout该应用对应的文件夹
     */
    public void checkout() {
        SVNUpdateClient svnUpdateClient = manager.getUpdateClient();
        try {
            // The URL is the configured base path plus "/" and the application folder, so a base
            // path P and app name demo give P/demo; parseURIEncoded expects the string to be
            // URL-encoded already.
            SVNURL svnUrl = SVNURL.parseURIEncoded(properties.getPath() + "/" + tmpDirManager.getAppPathName());
            // Externals defined under the folder are fetched too; the checkout takes HEAD at
            // infinite depth, and because obstruction tolerance is off, unversioned files already
            // at the same local paths make it fail.
            svnUpdateClient.setIgnoreExternals(false);
            //本地路径
            svnUpdateClient.doCheckout(svnUrl, new File(tmpDirManager.getAppPath()), SVNRevision.HEAD,  SVNRevision.HEAD,
                    SVNDepth.INFINITY, false);
        } catch (SVNException e) {
            // The SVN cause is logged here because the thrown ApiErrorException carries only a
            // fixed message.
            log.error("check out from svn error,message:" + e.getMessage(), e);
            throw new ApiErrorException("check out from svn error");
        }
    }

    /**
     * 提交本地修改到svn中
     */
    public void commit() {
        SVNCommitClient svnCommitClient = manager.getCommitClient();
        // Works on the same local path that checkout fills, so the directory is expected to be
        // that working copy.
        File dir = new File(tmpDirManager.getAppPath());
        try {
            // Schedules every unversioned file and folder below dir for addition, with force so
            // that already-versioned entries do not raise errors; without this step, newly written
            // files would not be part of the commit.
            manager.getWCClient().doAdd(dir,true,true,true,SVNDepth.INFINITY,false,true);
            // Commits the whole tree at infinite depth, with locks released, no changelists and
            // the application name in the message.
            svnCommitClient.doCommit(new File[]{dir}, false, "new apis commit for " + tmpDirManager.getAppPathName(), new SVNProperties(), null, false, true, SVNDepth.INFINITY);
        } catch (SVNException e) {
            log.error("commit files to svn error,message:" + e.getMessage(), e);
            throw new ApiErrorException("commit files to svn error");
        }
    }
}
