package org.obnelor.swagger.config;

import org.obnelor.swagger.controllers.GenerateClientController;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Registers the controller through an import, so it does not depend on component scanning.
 */
@Configuration
@Import({ GenerateClientController.class })
public class OLSwaggerConfiguration {

}
