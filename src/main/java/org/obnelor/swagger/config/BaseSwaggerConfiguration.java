/*
 * Base class that Spring configuration classes can extend to share Swagger defaults. It holds a
 * fixed set of error responses that reference one error model, and it supplies a Swagger UI
 * settings bean.
 */
package org.obnelor.swagger.config;

import java.util.Arrays;
import java.util.List;

import org.obnelor.core.error.ErrorModel;
import org.springframework.context.annotation.Bean;

import springfox.documentation.builders.ResponseMessageBuilder;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.swagger.web.DocExpansion;
import springfox.documentation.swagger.web.ModelRendering;
import springfox.documentation.swagger.web.OperationsSorter;
import springfox.documentation.swagger.web.UiConfiguration;
import springfox.documentation.swagger.web.UiConfigurationBuilder;

@SuppressWarnings("UnusedDeclaration")
public class BaseSwaggerConfiguration {

	/**
	 * Four error responses (400, 401, 403, 500), each pointing to the model named after
	 * ErrorModel's simple name. The field is protected and static, so subclasses can read it.
	 * Arrays.asList gives a fixed-size list: set works, but add or remove throws.
	 */
	protected static List<ResponseMessage> COMMON_MESSAGES = Arrays.asList(new ResponseMessageBuilder().code(400).message("Bad Request")
			.responseModel(new ModelRef(ErrorModel.class.getSimpleName())).build(), new ResponseMessageBuilder().code(401)
			.message("Unauthorized").responseModel(new ModelRef(ErrorModel.class.getSimpleName())).build(),
			new ResponseMessageBuilder().code(403).message("Access denied")
					.responseModel(new ModelRef(ErrorModel.class.getSimpleName())).build(), new ResponseMessageBuilder().code(500)
					.message("Internal server error").responseModel(new ModelRef(ErrorModel.class.getSimpleName())).build());

	@Bean
	public UiConfiguration uiConfiguration() {
		// No validator URL is set, operation lists are expanded, operations are sorted
		// alphabetically, and models are rendered as models.
		return UiConfigurationBuilder.builder().validatorUrl(null).docExpansion(DocExpansion.LIST).operationsSorter(OperationsSorter.ALPHA).defaultModelRendering(
				ModelRendering.MODEL).build();
	}
}
