package org.obnelor.swagger.config;

import org.obnelor.swagger.controllers.GenerateClientController;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;

/**
 * Registers the controller through an import, so it does not depend on component scanning, and
 * serves the spec at /swagger/swagger.json, where the controller reads it back.
 */
@Configuration
@Import({ GenerateClientController.class })
@PropertySource("classpath:ol-swagger.properties")
public class OLSwaggerConfiguration {

}
