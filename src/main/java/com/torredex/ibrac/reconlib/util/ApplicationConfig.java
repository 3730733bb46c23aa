/*
 * Loads application.properties once into a single shared instance and offers typed lookups by
 * property key. getInstance creates that instance lazily with double-checked locking, so
 * concurrent first calls still build only one. The constructor loads the file and turns a
 * ConfigurationException into an unchecked ReconLibRuntimeException. Callers that need a key to
 * exist call validateConfiguration first, so a missing key throws instead of reaching the getters
 * as null.
 */
package com.torredex.ibrac.reconlib.util;

import com.torredex.ibrac.reconlib.error.ReconLibRuntimeException;

import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class ApplicationConfig {

    /**
     * volatile lets a thread that skips the lock still see a fully built instance.
     */
    private static volatile ApplicationConfig applicationConfig;
    private PropertiesConfiguration config;

    private ApplicationConfig() {
        this.initializePropertiesConfiguration();
    }

    public static ApplicationConfig getInstance() {
        if (applicationConfig == null) {
            synchronized (ApplicationConfig.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (applicationConfig == null) {
                    applicationConfig = new ApplicationConfig();
                }
            }
        }

        return applicationConfig;
    }

    private void initializePropertiesConfiguration() {
        if (this.config == null) {
            try {
                this.config = new PropertiesConfiguration("application.properties");
            } catch (ConfigurationException e) {
                throw new ReconLibRuntimeException("Error occurred when initializing configuration", e);
            }
        }
    }

    public String getStringValue(String configurationPath) {
        return this.config.getString(configurationPath);
    }

    public int getIntValue(String configurationPath) {
        return this.config.getInt(configurationPath);
    }
    
    public List<Object> getList(String configurationPath) {
        return this.config.getList(configurationPath);
    }

    /**
     * Throws if the file never loaded or the key has no string value; it returns nothing on
     * success.
     */
    public void validateConfiguration(String configurationPath) {
        if (this.config == null) {
            throw new ReconLibRuntimeException("Unable to read configurations.");
        } else if (this.config.getString(configurationPath) == null) {
            throw new ReconLibRuntimeException(configurationPath + " configuration is missing.");
        }
    }
}
