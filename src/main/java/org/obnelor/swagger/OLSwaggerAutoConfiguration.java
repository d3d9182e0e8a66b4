/*
 * Registers the Swagger setup by importing OLSwaggerConfiguration into the Spring context.
 */
package org.obnelor.swagger;

import org.obnelor.swagger.config.OLSwaggerConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ OLSwaggerConfiguration.class })
public class OLSwaggerAutoConfiguration {

}
