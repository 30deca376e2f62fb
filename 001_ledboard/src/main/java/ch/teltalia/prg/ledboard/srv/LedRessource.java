/*
 * Exposes the board as a JAX-RS resource under the ledboard path. PUT requests add LEDs, switch
 * single LEDs on or off, replace one LED or clear the board, and GET returns the whole grid. Each
 * handler works on the board taken from Context when the instance is built. It converts the
 * affected Led objects to LedModel objects and serializes them with Jackson into the JSON body. A
 * failed color or LED lookup answers 400, except a bad color in replace, which answers 500 like
 * the other logged exceptions.
 */
package ch.teltalia.prg.ledboard.srv;

import ch.teltalia.prg.ledboard.gui.Board;
import ch.teltalia.prg.ledboard.gui.common.Led;
import ch.teltalia.prg.ledboard.gui.common.LedBoardConstants;
import ch.teltalia.prg.ledboard.gui.common.LedColor;
import ch.teltalia.prg.ledboard.gui.common.LedModel;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("ledboard")
public class LedRessource {

	private static Logger LOG = LogManager.getLogger(LedRessource.class);
	/**
	 * One Jackson mapper per resource instance, used for every JSON body the handlers build.
	 */
	private ObjectMapper mapper = new ObjectMapper();
	/**
	 * Read once at construction, so if this resource is built before ServerApp has called
	 * setBoard, the field stays null for that instance.
	 */
	private Board board = Context.getInstance().getBoard();

	/**
	 * PUT ledboard/{numberOfLeds}, e.g. ledboard/3, adds three LEDs in the default color and
	 * answers the grid returned by board.add as a JSON array of arrays.
	 */
	@PUT
	@Path("{numberOfLeds}")
	@Produces("application/json")
	public Response addLedsDefaultColor(@PathParam("numberOfLeds") int numberOfLeds)
	{
		LOG.info("Methode-Call: addLedsDefaultColor(" + numberOfLeds + ")");
		try
		{
			// A null board answers 500 without touching anything.
			if (board != null)
			{
				Led[][] leds = board.add(numberOfLeds, LedBoardConstants.DEFAULT_LED_COLOR);
				// The model grid takes its column count from row 0, so an empty result throws here
				// and ends in the catch as a 500.
				LedModel[][] ledModels = new LedModel[leds.length][leds[0].length];
				for (int row = 0; row < leds.length; row++)
				{
					for (int col = 0; col < leds[row].length; col++)
					{
						ledModels[row][col] = LedModel.fromLed(leds[row][col]);
					}
				}
				String modelsAsJsonString = mapper.writeValueAsString(ledModels);
				return Response.ok(modelsAsJsonString).build();
			}
			else
				return Response.serverError().build();
		}
		catch (Exception e)
		{
			LOG.error(e.getMessage(), e);
			return Response.serverError().build();
		}
	}

	/**
	 * Works like the default-color variant but takes the color name from the value query
	 * parameter, e.g. PUT ledboard/2/color?value=NAME.
	 */
	@PUT
	@Path("{numberOfLeds}/color")
	@Produces("application/json")
	public Response addLedsColorSpecified(@PathParam("numberOfLeds") int numberOfLeds,
			@QueryParam("value") String color)
	{
		LOG.info("Methode-Call: addLedsColorSpecified(" + numberOfLeds + ", " + color + ")");
		LedColor ledColor = null;
		// Any failure of the name lookup is treated as a client error and answers 400 before the
		// board is touched.
		try
		{
			ledColor = LedColor.valueOf(color);
		}
		catch (Exception e)
		{
			LOG.error("A non existing LedColor passed: [color = " + color + "]", e);
			return Response.status(Response.Status.BAD_REQUEST).build();
		}
		try
		{
			if (board != null)
			{
				Led[][] leds = board.add(numberOfLeds, ledColor);
				LedModel[][] models = new LedModel[leds.length][leds[0].length];
				for (int row = 0; row < leds.length; row++)
				{
					for (int col = 0; col < leds[row].length; col++)
					{
						models[row][col] = LedModel.fromLed(leds[row][col]);
					}
				}
				String modelsAsJsonString = mapper.writeValueAsString(models);
				return Response.ok(modelsAsJsonString).build();
			}
			else
				return Response.serverError().build();
		}
		catch (Exception e)
		{
			LOG.error(e.getMessage(), e);
			return Response.serverError().build();
		}
	}

	/**
	 * PUT ledboard/on/{ledId} answers 204 with no body on success, or 400 with a small JSON error
	 * message when findByLedId returns null.
	 */
	@PUT
	@Path("on/{ledId}")
	public Response turnLedOn(@PathParam("ledId") int ledId)
	{
		LOG.info("Methode-Call: turnLedOn(" + ledId + ")");
		Led led = board.findByLedId(ledId);
		if (led != null)
		{
			led.turnOn();
			return Response.noContent().build();
		}
		else
		{
			String errorMessage = "No LED for specified LED-ID = " + ledId + " found!";
			LOG.error(errorMessage);
			String msgForClient = "{\"error\":\"Switching on failed, the specified LED not found.\"}\n";
			return Response.status(Response.Status.BAD_REQUEST).entity(msgForClient)
					.type("application/json").build();
		}
	}

	/**
	 * Mirror of turnLedOn that calls turnOff instead, with the same 204 and 400 answers.
	 */
	@PUT
	@Path("off/{ledId}")
	public Response turnLedOff(@PathParam("ledId") int ledId)
	{
		LOG.info("Methode-Call: turnLedOff(" + ledId + ")");
		Led led = board.findByLedId(ledId);
		if (led != null)
		{
			led.turnOff();
			return Response.noContent().build();
		}
		else
		{
			String errorMessage = "No LED for specified LED-ID = " + ledId + " found!";
			LOG.error(errorMessage);
			String msgForClient = "{\"error\":\"Switching off failed, the specified LED not found.\"}\n";
			return Response.status(Response.Status.BAD_REQUEST).entity(msgForClient)
					.type("application/json").build();
		}
	}

	/**
	 * PUT ledboard/replace/{id}/{color} swaps the LED with that id for a new one of the named
	 * color and answers the new LED as JSON.
	 */
	@PUT
	@Path("replace/{idOfLedToReplace}/{colorNewLed}")
	public Response replace(@PathParam("idOfLedToReplace") int idOfLedToReplace,
			@PathParam("colorNewLed") String colorNewLed)
	{
		try
		{
			LOG.info("Methode-Call: replace(" + idOfLedToReplace + ", " + colorNewLed + ")");
			Led ledToReplace = board.findByLedId(idOfLedToReplace);
			// Unlike addLedsColorSpecified, a failing color lookup here is caught by the outer
			// handler and answers 500, not 400.
			LedColor ledColor = LedColor.valueOf(colorNewLed);
			if (ledToReplace != null && ledColor != null)
			{
				Led ledNew = new Led(ledColor);
				// The new LED takes over the on state of the one it replaces, so replacing a lit
				// LED keeps that position lit.
				if (ledToReplace.isOn())
				{
					ledNew.turnOn();
				}
				this.board.replace(ledToReplace, ledNew);
				LedModel ledModel = LedModel.fromLed(ledNew);
				String ledModelAsJsonString = mapper.writeValueAsString(ledModel);
				return Response.ok(ledModelAsJsonString).build();
			}
			else
			{
				String errorMessage = "No LED for specified LED-ID = " + idOfLedToReplace + " found!";
				LOG.error(errorMessage);
				String msgForClient = "{\"error\":\"Replacing failed, the specified LED not found.\"}\n";
				return Response.status(Response.Status.BAD_REQUEST).entity(msgForClient)
						.type("application/json").build();
			}
		}
		catch (Exception e)
		{
			LOG.error(e.getMessage(), e);
			return Response.serverError().build();
		}
	}

	/**
	 * GET ledboard returns the whole grid using the same row-by-row conversion as the add
	 * handlers, and an empty grid likewise ends in a 500.
	 */
	@GET
	@Produces("application/json")
	public Response allLeds()
	{
		try
		{
			Led[][] leds = board.all();
			LedModel[][] models = new LedModel[leds.length][leds[0].length];
			for (int row = 0; row < leds.length; row++)
			{
				for (int col = 0; col < leds[row].length; col++)
				{
					models[row][col] = LedModel.fromLed(leds[row][col]);
				}
			}
			String modelsAsJsonString = mapper.writeValueAsString(models);
			return Response.ok(modelsAsJsonString).build();
		}
		catch (Exception e)
		{
			LOG.error(e.getMessage(), e);
			return Response.serverError().build();
		}
	}

	/**
	 * PUT ledboard/clear empties the board and answers 204.
	 */
	@PUT
	@Path("clear")
	public Response removeAllLeds()
	{
		LOG.info("Methode-Call: removeAllLeds()");
		try
		{
			board.removeAll();
			return Response.noContent().build();
		}
		catch (Exception e)
		{
			LOG.error(e.getMessage(), e);
			return Response.serverError().build();
		}
	}

}
