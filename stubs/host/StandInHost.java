// Stand-in for Forge's part in a game, and the mod's start: loads the mod, serves the data pack
// that it registers, loads the global loot modifiers and opens one chest.
// Run: mvn compile exec:java -Dexec.args="<game dir> <chest table id> [gunId=ammoId ...]"
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.TimelessAPI;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.torsarel.not_enough_loot.Not_enough_loot;
import org.torsarel.torsarel_api.API;

public class StandInHost {
    public static void main(String[] args) {
        for (int i = 2; i < args.length; i++) {
            String[] gun = args[i].split("=");
            TimelessAPI.GUN_AMMO.put(new ResourceLocation(gun[0]), new ResourceLocation(gun[1]));
        }
        load(Path.of(args[0]));
        API.DATA_PACK.forEach((path, content) -> System.out.println(path + "\n" + content + "\n"));
        List<IGlobalLootModifier> modifiers = loadModifiers();
        System.out.println("Loot of " + args[1] + ":");
        openChest(new ResourceLocation(args[1]), modifiers).forEach(System.out::println);
    }

    /** Constructs the mod as Forge does, then posts the registry event on its mod bus. */
    public static void load(Path gameDir) {
        FMLPaths.GAMEDIR.set(gameDir);
        new Not_enough_loot();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
    }

    /** The modifiers that the pack's global list names, each decoded by the codec of its "type". */
    public static List<IGlobalLootModifier> loadModifiers() {
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        String global = API.DATA_PACK.get("data/forge/loot_modifiers/global_loot_modifiers.json");
        for (JsonElement entry : JsonParser.parseString(global).getAsJsonObject().getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            String json = API.DATA_PACK.get(dataPath(id, "loot_modifiers"));
            if (json == null || json.isBlank()) {
                System.out.println("[host] skipped loot modifier " + id + ": its file is missing or empty");
                continue;
            }
            JsonObject modifier = JsonParser.parseString(json).getAsJsonObject();
            ResourceLocation type = new ResourceLocation(modifier.get("type").getAsString());
            modifiers.add(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type).decode(modifier));
        }
        return modifiers;
    }

    /** The loot of the chest with that table id: it starts empty, then each modifier applies. */
    public static ObjectArrayList<ItemStack> openChest(ResourceLocation chest, List<IGlobalLootModifier> modifiers) {
        LootContext context = new LootContext(id -> API.DATA_PACK.get(dataPath(id, "loot_tables")));
        context.setQueriedLootTableId(chest);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (IGlobalLootModifier modifier : modifiers) loot = modifier.apply(loot, context);
        return loot;
    }

    private static String dataPath(ResourceLocation id, String folder) {
        return "data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json";
    }
}
