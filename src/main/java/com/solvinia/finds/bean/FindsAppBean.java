/*
 * Holds what Jackson maps from a JSON object with "Apps" and "Services" arrays; unknown keys are
 * ignored, and either list stays null when its key is absent.
 */
package com.solvinia.finds.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 发现 应用 Bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FindsAppBean implements Serializable {
    @JsonProperty("Apps")
    private List<FindsApp> Apps;
    
    @JsonProperty("Services")
    private List<FindsService> Services;

	public List<FindsApp> getApps() {
		return Apps;
	}

	public List<FindsService> getServices() {
		return Services;
	}
}
