/*
 * Builds a Springfox Swagger 2 Docket from a SwaggerDocketConfig, turning its metadata into
 * ApiInfo and its path regex into an endpoint filter, then attaching its security schemes and the
 * ErrorModel schema.
 */
package org.obnelor.swagger.utils;

import com.fasterxml.classmate.TypeResolver;

import org.obnelor.core.error.ErrorModel;
import org.obnelor.swagger.models.SwaggerDocketConfig;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;

public class OLSwaggerDocketUtils {

	/**
	 * ErrorModel is added as an extra model so its schema shows in the spec even when no
	 * documented endpoint returns it.
	 */
	public static Docket createSwaggerDocket(SwaggerDocketConfig swaggerDocketConfig) {
		// select() opens an endpoint selector that keeps only paths matching the configured regex,
		// and build() returns to the Docket.
		return new Docket(DocumentationType.SWAGGER_2).apiInfo(createApiInfo(swaggerDocketConfig)).select()
				.paths(PathSelectors.regex(swaggerDocketConfig.getBasePathRegex())).build()
				.securitySchemes(swaggerDocketConfig.getSecurityScheme())
				.additionalModels(new TypeResolver().resolve(ErrorModel.class));
	}

	private static ApiInfo createApiInfo(SwaggerDocketConfig swaggerDocketConfig) {
		return new ApiInfoBuilder().title(swaggerDocketConfig.getTitle()).description(swaggerDocketConfig.getDescription())
				.version(swaggerDocketConfig.getVersion()).termsOfServiceUrl(swaggerDocketConfig.getTermsOfServiceUrl())
				.license(swaggerDocketConfig.getLicense()).licenseUrl(swaggerDocketConfig.getLicenseUrl())
				.contact(swaggerDocketConfig.getContact()).build();
	}
}
