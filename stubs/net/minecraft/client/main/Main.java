// Stand-in for the game's launcher: not the real game. It loads the mod's entrypoints from fabric.mod.json,
// then runs a player's commands from standard input, one a line (see the README).
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class Main {
    /** Creates the mod's first entrypoint of the given kind, as the loader does. */
    public static Object entrypoint(String kind) throws ReflectiveOperationException, IOException {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Takes only the first entry and only as a plain class name, unlike Fabric Loader,
            // which creates every listed entrypoint and also accepts adapters and method
            // references.
            String name = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints")
                    .getAsJsonArray(kind).get(0).getAsString();
            return Class.forName(name).getDeclaredConstructor().newInstance();
        }
    }

    /** A key's GLFW code from its GLFW name, such as I, LEFT_BRACKET or 1. */
    public static int key(String name) throws ReflectiveOperationException {
        return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
    }

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        ((ClientModInitializer) entrypoint("client")).onInitializeClient();
        ModMenuApi modMenu = (ModMenuApi) entrypoint("modmenu");
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Unlike the game's launcher, which parses its arguments and runs its own loop, this
        // ignores its arguments and advances the game only when a command calls tick.
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.isBlank()) continue;
            String[] a = line.trim().split("\\s+");
            class_437 before = client.field_1755;
            try {
                run(client, modMenu, a);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            if (client.field_1755 != before) {
                System.out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
            }
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        System.out.println("stopped");
        System.exit(0);
    }

    private static void run(class_310 client, ModMenuApi modMenu, String[] a) throws Exception {
        class_1703 handler = client.field_1724.field_7498;
        class_437 screen = client.field_1755;
        double scale = client.method_22683().method_4495();
        switch (a[0]) {
            case "give" -> {
                class_1799 stack = new class_1799(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1);
                if (a[1].equals("cursor")) handler.cursorStack = stack;
                else handler.field_7761.get(Integer.parseInt(a[1])).stack = stack;
            }
            case "select" -> client.field_1724.method_31548().selectedSlot = Integer.parseInt(a[1]);
            case "bind" -> {
                for (class_304 binding : class_304.ALL) {
                    if (binding.translationKey.equals(a[1])) binding.boundKey = key(a[2]);
                }
            }
            case "key" -> {
                int key = key(a[1]);
                if (key == GLFW.GLFW_KEY_ESCAPE && screen != null) screen.method_25419();
                else class_304.onKeyPressed(key);
                client.tick();
            }
            case "hold", "release" -> client.method_22683().sendKey(key(a[1]), a[0].equals("hold"));
            case "move" -> GLFW.glfwSetCursorPos(client.method_22683().method_4490(),
                    Double.parseDouble(a[1]) * scale, Double.parseDouble(a[2]) * scale);
            case "mouse" -> System.out.println("mouse: " + client.field_1729.method_1603() / scale + " "
                    + client.field_1729.method_1604() / scale);
            case "click" -> {
                run(client, modMenu, new String[] {"move", a[1], a[2]});
                class_11909 click = new class_11909(Double.parseDouble(a[1]), Double.parseDouble(a[2]),
                        a.length > 3 ? Integer.parseInt(a[3]) : 0);
                if (screen == null) return;
                client.field_1729.press(screen, click);
                screen.method_25406(click);
            }
            case "drag" -> {
                double x1 = Double.parseDouble(a[1]), y1 = Double.parseDouble(a[2]);
                double x2 = Double.parseDouble(a[3]), y2 = Double.parseDouble(a[4]);
                client.field_1729.press(screen, new class_11909(x1, y1, 0));
                screen.method_25403(new class_11909(x2, y2, 0), x2 - x1, y2 - y1);
                screen.method_25406(new class_11909(x2, y2, 0));
                run(client, modMenu, new String[] {"move", a[3], a[4]});
            }
            case "modmenu" -> client.method_1507(modMenu.getModConfigScreenFactory().create(screen));
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) client.tick();
            }
            case "screenshot" -> ImageIO.write(client.frame, "png", new File(a[1]));
            default -> System.out.println("unknown command: " + a[0]);
        }
    }
}
