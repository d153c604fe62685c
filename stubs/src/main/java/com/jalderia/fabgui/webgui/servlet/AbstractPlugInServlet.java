/* Stand-in for the maker's web-GUI plug-in framework (a host program that cannot be had here): only the members this project calls. */
package com.jalderia.fabgui.webgui.servlet;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A plug-in's servlet: start() hands its class, service and parameter entries to the framework, here by logging them. */
public abstract class AbstractPlugInServlet extends AbstractServlet {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(AbstractPlugInServlet.class);

    protected AbstractPlugInServlet(String theName) {
        super(theName);
    }

    protected abstract String getPlugInID();

    public abstract ClassEntry[] getClasses();

    public abstract ServiceEntry[] getServices();

    public abstract ParamEntry[] getParameters();

    protected void start() {
        logger.info(getName() + " [" + getPlugInID() + "] classes: " + Arrays.toString(getClasses()));
        logger.info(getName() + " [" + getPlugInID() + "] services: " + Arrays.toString(getServices()));
        logger.info(getName() + " [" + getPlugInID() + "] parameters: " + Arrays.toString(getParameters()));
    }

    protected void logRuntimeValues() {
        Runtime rt = Runtime.getRuntime();
        logger.info("Java " + System.getProperty("java.version") + ", memory " + rt.totalMemory() / 1024 + "K of "
                + rt.maxMemory() / 1024 + "K");
    }
}
