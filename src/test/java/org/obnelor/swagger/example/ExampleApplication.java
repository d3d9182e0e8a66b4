/*
 * Boots a Spring web application with Swagger 2 enabled and two nested beans. One is a
 * configuration that builds the documentation Docket on top of the library's base configuration.
 * The other is a controller with two GET endpoints that the test reads back through the generated
 * spec.
 */
package org.obnelor.swagger.example;

import org.obnelor.swagger.config.BaseSwaggerConfiguration;
import org.obnelor.swagger.models.SwaggerDocketConfig;
import org.obnelor.swagger.utils.OLSwaggerDocketUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Example host application: it documents its own API with the library's Docket and UI settings
 * and gets the client generation controller through the auto-configuration alone.
 */
@SpringBootApplication
@EnableSwagger2
public class ExampleApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	@Configuration
	public static class ExampleSwaggerConfiguration extends BaseSwaggerConfiguration {

		@Bean
		public Docket api() {
			// Builds the Docket from the title, license and contact settings. It turns off
			// springfox's default response messages and attaches COMMON_MESSAGES to GET
			// operations, so the test expects 400, 401, 403 and 500 on /api/greeting to reference
			// ErrorModel.
			return OLSwaggerDocketUtils.createSwaggerDocket(SwaggerDocketConfig.builder().title("Example API")
					.description("Greetings").version("1.0").termsOfServiceUrl("http://example.org/terms").license("MIT")
					.licenseUrl("http://example.org/license").contactName("Obnelor").contactUrl("http://example.org")
					.contactEmail("dev@example.org").build()).useDefaultResponseMessages(false)
					.globalResponseMessage(RequestMethod.GET, COMMON_MESSAGES);
		}
	}

	@RestController
	public static class ExampleController {

		@GetMapping("/api/greeting")
		public String greeting(@RequestParam(defaultValue = "world") String name) {
			return "Hello, " + name;
		}

		/**
		 * Mapped outside /api. The test expects the spec to list only /api/greeting, so this
		 * endpoint is the one left out of the documentation.
		 */
		@GetMapping("/status")
		public String status() {
			return "up";
		}
	}
}
