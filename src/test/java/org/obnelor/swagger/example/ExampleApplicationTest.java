/*
 * Starts the example application on a random port and checks it over HTTP. It covers the
 * auto-configured client generation controller, the client language list, the zip download of a
 * Java client, and the error for an unknown language. It also checks the Swagger spec and UI
 * settings that the example's Docket produces. Two tests compare temp-directory listings before
 * and after a request to prove that no swagger-prefixed directory is left behind.
 */
package org.obnelor.swagger.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.obnelor.swagger.controllers.GenerateClientController;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest {

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private ApplicationContext context;

	/**
	 * Reads the spec as a Jackson tree. path() on a missing key yields a missing node whose
	 * asText() is empty, so a wrong lookup fails as a value mismatch rather than a
	 * NullPointerException.
	 */
	private JsonNode spec() {
		return rest.getForObject("/swagger/swagger.json", JsonNode.class);
	}

	/**
	 * Snapshot of swagger-prefixed temp entries. Any entry a request creates and leaves behind
	 * makes the later isSubsetOf check fail.
	 */
	private static List<String> tempDirs() {
		return Arrays.asList(new File(System.getProperty("java.io.tmpdir")).list((dir, name) -> name.startsWith("swagger")));
	}

	@Test
	void autoConfigurationRegistersControllerAndServesSpecWhereItIsRead() {
		// The example never declares this controller, so exactly one bean shows it came from
		// auto-configuration.
		assertThat(context.getBeansOfType(GenerateClientController.class)).hasSize(1);
		assertThat(spec().path("swagger").asText()).isEqualTo("2.0");
	}

	@Test
	void listsOnlyClientGeneratorsSortedCaseInsensitively() {
		List<String> clients = Arrays.asList(rest.getForObject("/swagger/clients", String[].class));
		assertThat(clients).contains("java", "python").doesNotContain("spring", "html", "swagger");
		List<String> sorted = new ArrayList<>(clients);
		// Comparing against a re-sorted copy catches any other order, such as plain String order,
		// where uppercase sorts before lowercase.
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertThat(clients).isEqualTo(sorted);
	}

	@Test
	void generatesZippedClientFromOwnSpec() throws Exception {
		List<String> before = tempDirs();
		ResponseEntity<byte[]> response = rest.getForEntity("/swagger/clients/java", byte[].class);
		assertThat(response.getStatusCodeValue()).isEqualTo(200);
		assertThat(response.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION))
				.isEqualTo("attachment; filename=\"java-client-generated.zip\"");
		List<String> names = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getBody()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				names.add(entry.getName());
			}
		}
		// pom.xml must sit at the archive root, and no entry may be absolute or carry swagger
		// followed by digits. This proves the temp directory name stays out of entry paths.
		assertThat(names).contains("pom.xml").allMatch(name -> !name.startsWith("/") && !name.matches(".*swagger\\d+.*"));
		// A generated ErrorModel class shows the client was built from this application's own
		// spec.
		assertThat(names).anyMatch(name -> name.endsWith("/model/ErrorModel.java"))
				.anyMatch(name -> name.endsWith("Api.java"));
		assertThat(tempDirs()).isSubsetOf(before);
	}

	@Test
	void unknownLangGivesErrorNotZip() {
		List<String> before = tempDirs();
		ResponseEntity<String> response = rest.getForEntity("/swagger/clients/no-such-lang", String.class);
		// Any 4xx or 5xx status passes. The missing Content-Disposition header shows that no
		// attachment was sent.
		assertThat(response.getStatusCode().isError()).isTrue();
		assertThat(response.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION)).isNull();
		assertThat(tempDirs()).isSubsetOf(before);
	}

	@Test
	void docketCarriesInfoPathsSchemesAndErrorModel() {
		JsonNode spec = spec();
		JsonNode info = spec.path("info");
		assertThat(info.path("title").asText()).isEqualTo("Example API");
		assertThat(info.path("description").asText()).isEqualTo("Greetings");
		assertThat(info.path("version").asText()).isEqualTo("1.0");
		assertThat(info.path("termsOfService").asText()).isEqualTo("http://example.org/terms");
		assertThat(info.path("license").path("name").asText()).isEqualTo("MIT");
		assertThat(info.path("license").path("url").asText()).isEqualTo("http://example.org/license");
		assertThat(info.path("contact").path("name").asText()).isEqualTo("Obnelor");
		assertThat(info.path("contact").path("url").asText()).isEqualTo("http://example.org");
		assertThat(info.path("contact").path("email").asText()).isEqualTo("dev@example.org");

		List<String> paths = new ArrayList<>();
		spec.path("paths").fieldNames().forEachRemaining(paths::add);
		// containsExactly also proves that /status and the generation endpoints stay out of the
		// spec.
		assertThat(paths).containsExactly("/api/greeting");

		JsonNode schemes = spec.path("securityDefinitions");
		assertThat(schemes.path("oauth2").path("flow").asText()).isEqualTo("application");
		assertThat(schemes.path("oauth2-password").path("flow").asText()).isEqualTo("password");
		// Every scheme must use the same token URL and offer a test scope. The size check below
		// then limits the schemes to the two flows named above.
		for (JsonNode scheme : schemes) {
			assertThat(scheme.path("tokenUrl").asText()).isEqualTo("/oauth/token");
			assertThat(scheme.path("scopes").has("test")).isTrue();
		}
		assertThat(schemes.size()).isEqualTo(2);

		assertThat(spec.path("definitions").path("ErrorModel").path("type").asText()).isEqualTo("object");
	}

	@Test
	void servesUiSettings() {
		JsonNode ui = rest.getForObject("/swagger-resources/configuration/ui", JsonNode.class);
		// asText() on a missing field also returns an empty string, so this passes whether
		// validatorUrl is absent or empty.
		assertThat(ui.path("validatorUrl").asText()).isEmpty();
		assertThat(ui.path("docExpansion").asText()).isEqualTo("list");
		assertThat(ui.path("operationsSorter").asText()).isEqualTo("alpha");
		assertThat(ui.path("defaultModelRendering").asText()).isEqualTo("model");
		assertThat(rest.getForEntity("/swagger-ui.html", String.class).getStatusCodeValue()).isEqualTo(200);
	}

	@Test
	void commonMessagesDocumentErrorsWithErrorModel() {
		JsonNode responses = spec().path("paths").path("/api/greeting").path("get").path("responses");
		assertThat(responses.path("400").path("description").asText()).isEqualTo("Bad Request");
		assertThat(responses.path("401").path("description").asText()).isEqualTo("Unauthorized");
		assertThat(responses.path("403").path("description").asText()).isEqualTo("Access denied");
		assertThat(responses.path("500").path("description").asText()).isEqualTo("Internal server error");
		// Each error code must reference the ErrorModel definition, whose object type the spec
		// test checks.
		for (String code : new String[] { "400", "401", "403", "500" }) {
			assertThat(responses.path(code).path("schema").path("$ref").asText()).isEqualTo("#/definitions/ErrorModel");
		}
	}
}
