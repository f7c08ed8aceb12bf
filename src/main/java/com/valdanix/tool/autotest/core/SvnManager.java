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
    @Autowired
    @Qualifier("autoTestSvnRepository")
    SVNRepository svnRepository;
    @Autowired
    @Qualifier("autoTestSvnClientManager")
    SVNClientManager manager;
    @Autowired
    private TmpDirManager tmpFileManager;
    @Autowired
    VortexAutoTestSvnProperties properties;

    @Value("${spring.application.name}")
    String appName;

    @PostConstruct
    public void init() throws SVNException {
        creatAppDir();
    }

    /**
     * 如果不存在svn目下创建该应用的文件夹
     *
     * @throws SVNException
     */
    private void creatAppDir() throws SVNException {
        try {
            ISVNEditor editor = svnRepository
                    .getCommitEditor("create app dir",
                            null);
            editor.openRoot(-1);
            editor.addDir(tmpFileManager.getAppPathName(), null, -1);
            editor.closeDir();
            editor.closeDir();
            editor.closeEdit();
        }catch (SVNException e){
            log.info(e.getMessage());
        }catch (Exception e) {
            log.error("",e);
        }
    }

    /**
     * 从svn当前目录下checkout该应用对应的文件夹
     */
    public void checkout() {
        SVNUpdateClient svnUpdateClient = manager.getUpdateClient();
        try {
            SVNURL svnurl = SVNURL.parseURIEncoded(properties.getPath() + "/" + tmpFileManager.getAppPathName());
            svnUpdateClient.setIgnoreExternals(false);
            //本地路径
            svnUpdateClient.doCheckout(svnurl, new File(tmpFileManager.getAppPath()), SVNRevision.HEAD,  SVNRevision.HEAD,
                    SVNDepth.INFINITY, false);
        } catch (SVNException e) {
            log.error("check out from svn error,message:" + e.getMessage(), e);
            throw new ApiErrorException("check out from svn error");
        }
    }

    /**
     * 提交本地修改到svn中
     */
    public void commit() {
        SVNCommitClient svnCommitClient = manager.getCommitClient();
        File dir = new File(tmpFileManager.getAppPath());
        try {
            manager.getWCClient().doAdd(dir,true,true,true,SVNDepth.INFINITY,false,true);
            svnCommitClient.doCommit(new File[]{dir}, false, "new apis commit for " + tmpFileManager.getAppPathName(), new SVNProperties(), null, false, true, SVNDepth.INFINITY);
        } catch (SVNException e) {
            log.error("commit files to svn error,message:" + e.getMessage(), e);
            throw new ApiErrorException("commit files to svn error");
        }
    }
}
