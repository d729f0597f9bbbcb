package com.galnolio.murisyan_d3287725;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.fml.common.Mod;

@Mod("murisyan_d3287725")
public class MurisyanMod {

    public static class MurisyanEntity extends Monster {
        private BlockPos workTarget;

        /**
         * Neko form takes priority over weak form, and weak form over following.
         */
        private String describeMood() {
            if (isNekoForm()) {
                return isDancing() ? "neko и танцую" : "neko";
            }
            if (isWeakPlayerForm()) {
                return "тупой злой подросток рядом с игроком";
            }
            return isFollowing() ? "иду за игроком" : "выживаю как игрок";
        }

        private String makeLegacyChatReply(ServerPlayer player, String message) {
            // Locale.ROOT keeps keyword matching independent of the server's default locale.
            String lower = message.toLowerCase(Locale.ROOT);
            String playerName = player.m_7755_().getString();
            String mood = describeMood();

            // Branches are tried in order, and the first match returns. Greetings therefore win
            // over every later command in the same message.
            if (containsAny(lower, "привет", "здар", "ку", "hello", "hi", "hey")) {
                return "<Мирусиан> Привет, " + playerName + ". Я слышу тебя. Сейчас я " + mood + ".";
            }

            if (containsAny(lower, "как дела", "как ты", "how are you", "status", "статус")) {
                return "<Мирусиан> У меня " + Math.round(m_21223_()) + "/" + Math.round(m_21233_()) + " HP. " + describeInventoryAndPlan();
            }

            if (containsAny(lower, "что делаешь", "что ты делаешь", "план", "делай", "doing")) {
                return "<Мирусиан> " + describeInventoryAndPlan();
            }

            if (containsAny(lower, "кто ты", "who are you", "ты кто")) {
                return "<Мирусиан> Я Мирусиан. Я умею говорить, идти за тобой, добывать ресурсы, драться и реагировать на команды.";
            }

            if (containsAny(lower, "помоги", "help", "команды", "что умеешь")) {
                return "<Мирусиан> Скажи: Иди за мной, Хватит, иди копай, ищи алмазы, что делаешь, как дела. Если рядом, я отвечу.";
            }

            if (containsAny(lower, "иди за мной", "follow me", "следуй")) {
                followPlayer(player);
                return "<Мирусиан> Иду за тобой, " + playerName + ".";
            }

            if (containsAny(lower, "хватит", "стой", "остановись", "stop")) {
                this.stopFollowing();
                return "<Мирусиан> Остановился.";
            }

            if (containsAny(lower, "копай", "mine", "шахт", "ресурс")) {
                // In neko or weak form the command changes nothing, but the same confirmation is
                // still sent.
                if (!isNekoForm() && !isWeakPlayerForm()) {
                    // Math.max never lowers the stage. The diamond command, by contrast, sets 7
                    // outright.
                    this.setSurvivalStage(Math.max(this.getSurvivalStage(), 3));
                    this.workTarget = null;
                }
                return "<Мирусиан> Понял. Буду искать нормальные блоки и ломать их с реальной скоростью инструмента.";
            }

            if (containsAny(lower, "алмаз", "diamond")) {
                if (!isNekoForm() && !isWeakPlayerForm()) {
                    this.setSurvivalStage(7);
                    this.workTarget = null;
                }
                return "<Мирусиан> Ищу алмазы. Без железной кирки быстро не получится, но я буду копать по-настоящему.";
            }

            if (containsAny(lower, "печ", "furnace", "smelt", "плав")) {
                if (!isNekoForm() && !isWeakPlayerForm()) {
                    this.setSurvivalStage(Math.max(this.getSurvivalStage(), 6));
                    this.workTarget = null;
                }
                return "<Мирусиан> Буду использовать настоящую печку: положу руду, топливо и заберу слитки из выхода.";
            }

            if (containsAny(lower, "обними", "hug")) {
                startInteractionAnimation(player, "hug");
                return "<Мирусиан> Иди сюда.";
            }

            if (containsAny(lower, "поцел", "kiss")) {
                startInteractionAnimation(player, "kiss");
                return "<Мирусиан> Ладно, только быстро.";
            }

            if (containsAny(lower, "танц", "dance")) {
                return isNekoForm()
                    ? "<Мирусиан> Я танцую только когда вижу раненого игрока. Тогда еще дам реген."
                    : "<Мирусиан> Для танцев нужна neko-форма.";
            }

            if (containsAny(lower, "застр", "stuck", "яма", "hole")) {
                return "<Мирусиан> Если застряну, буду прыгать, ставить блок под себя или вырубать лестницу наружу.";
            }

            if (containsAny(lower, "спасибо", "thanks", "thank you")) {
                return "<Мирусиан> Пожалуйста, " + playerName + ".";
            }

            // This sits after every command so that any question not caught above lands here and
            // not in the generic fallbacks.
            if (containsAny(lower, "да?", "нет?", "?")) {
                return this.f_19796_.m_188499_()
                    ? "<Мирусиан> Думаю да. " + describeInventoryAndPlan()
                    : "<Мирусиан> Думаю нет. Но могу попробовать.";
            }

            if (isNekoForm()) {
                return "<Мирусиан> Мяу. Я слушаю, " + playerName + ". Спроси про команды, здоровье или что я делаю.";
            }

            if (isWeakPlayerForm()) {
                return "<Мирусиан> Я вижу игрока, поэтому сейчас слабый: 1 HP и почти без урона. Но разговаривать могу.";
            }

            // The fallback echoes the message only after sanitizePlayerQuote.
            return "<Мирусиан> Я понял: \"" + sanitizePlayerQuote(message) + "\". " + describeInventoryAndPlan();
        }

        private static class ConversationMemory {
            private final List<String> facts = new ArrayList<>();
            private String nickname = "";
            private int exchanges;
            private String lastTopic = "";

            private String composeOpenReply(MurisyanEntity murisyan, ServerPlayer player, String message) {
                String topic = summarizeTopic(message);
                this.lastTopic = topic;
                // Only the most recent fact is mentioned. The hint is empty when nothing has been
                // remembered.
                String memoryHint = this.facts.isEmpty() ? "" : " Я еще помню: " + this.facts.get(this.facts.size() - 1) + ".";
                String variant = this.composeVariantSentence(murisyan, player, message);

                if (murisyan.isNekoForm()) {
                    return "Мяу. Я понял про " + topic + ". " + variant + memoryHint;
                }

                if (murisyan.isWeakPlayerForm()) {
                    return "Я понял про " + topic + ", но рядом игрок, поэтому я слабый: 1 HP и 0.1 урона. " + variant + memoryHint;
                }

                return "Я понял про " + topic + ". " + variant + " Сейчас мой план: " + murisyan.describeInventoryAndPlan() + memoryHint;
            }

            // The seed mixes the message with the entity's state so each fragment list gets its own index.
            private String composeVariantSentence(MurisyanEntity murisyan, ServerPlayer player, String message) {
                int seed = message.hashCode();
                seed = 31 * seed + this.exchanges;
                seed = 31 * seed + murisyan.f_19797_;
                seed = 31 * seed + murisyan.getSurvivalStage();
                seed = 31 * seed + (murisyan.isNekoForm() ? 17 : 0);
                seed = 31 * seed + (murisyan.isWeakPlayerForm() ? 31 : 0);

                // Each index reads the next mixed-radix "digit" of the seed. With 4 openers and 3
                // moods, seed 29 gives opener 29 mod 4 = 1 and mood (29 / 4 = 7) mod 3 = 1.
                // Division truncates toward zero, so floorMod is what keeps negative seeds in
                // range. Every fragment array must be non-empty, or floorMod throws.
                int openerIndex = Math.floorMod(seed, REPLY_OPENERS.length);
                int moodIndex = Math.floorMod(seed / REPLY_OPENERS.length, REPLY_MOODS.length);
                int actionIndex = Math.floorMod(seed / (REPLY_OPENERS.length * REPLY_MOODS.length), REPLY_ACTIONS.length);
                int endingIndex = Math.floorMod(seed / (REPLY_OPENERS.length * REPLY_MOODS.length * REPLY_ACTIONS.length), REPLY_ENDINGS.length);
                String nearbyHint = player.m_20280_(murisyan) <= 16.0D ? "ты рядом" : "я слышу тебя издалека";

                return REPLY_OPENERS[openerIndex] + ": " + nearbyHint + ", " + REPLY_MOODS[moodIndex] + ", "
                    + REPLY_ACTIONS[actionIndex] + ", " + REPLY_ENDINGS[endingIndex] + ".";
            }

            private String describeMemory() {
                List<String> names = new ArrayList<>();
                if (!this.nickname.isEmpty()) {
                    names.add("тебя зовут " + this.nickname);
                }
                // The nickname comes first, then facts in insertion order. With neither, the
                // result is an empty string.
                names.addAll(this.facts);
                return String.join("; ", names);
            }

            private static String summarizeTopic(String message) {
                String clean = MurisyanEntity.sanitizePlayerQuote(message).replaceAll("[!?.,;:]+", " ").trim();
                if (clean.isEmpty()) {
                    return "это";
                }

                // Words of two characters or fewer, and words containing the entity's name, are
                // skipped. At most five words are kept, in their original casing. Example: "Hi,
                // Murisyan, let's go mine iron today now" gives "let's mine iron today now". If
                // nothing survives, the result is "это".
                String[] words = clean.split("\\s+");
                StringBuilder topic = new StringBuilder();
                int picked = 0;
                for (String word : words) {
                    String normalized = word.toLowerCase(Locale.ROOT);
                    if (normalized.length() <= 2 || MurisyanEntity.containsAny(normalized, "murisyan", "мурисян")) {
                        continue;
                    }
                    if (topic.length() > 0) {
                        topic.append(' ');
                    }
                    topic.append(word);
                    picked++;
                    if (picked >= 5) {
                        break;
                    }
                }

                return topic.length() == 0 ? "это" : topic.toString();
            }

            /**
             * This relies on lower having the same character positions as original. The marker is
             * found in lower, but the text is cut from original, so the fact keeps the player's
             * casing.
             */
            private static String extractAfter(String original, String lower, String marker) {
                int index = lower.indexOf(marker);
                if (index < 0) {
                    return "";
                }
                return cleanFact(original.substring(index + marker.length()), 72);
            }

            /**
             * The result can be up to maxLen + 3 characters because of the appended "...".
             * Example: "\"pizza!!\"" becomes "pizza".
             */
            private static String cleanFact(String original, int maxLen) {
                String clean = original.replace('\n', ' ').replace('\r', ' ').trim();

                while (clean.startsWith("\"") || clean.startsWith("'")) {
                    clean = clean.substring(1).trim();
                }

                while (clean.endsWith(".")
                    || clean.endsWith("!")
                    || clean.endsWith("?")
                    || clean.endsWith("\"")
                    || clean.endsWith("'")) {
                    clean = clean.substring(0, clean.length() - 1).trim();
                }

                if (clean.length() > maxLen) {
                    clean = clean.substring(0, maxLen) + "...";
                }

                return clean;
            }

            static String stupidTeenReply(MurisyanEntity murisyan, String reply) {
                // An empty reply stays empty rather than becoming a bare opener and ending.
                if (reply.isEmpty()) {
                    return reply;
                }

                String prefix = "<Мирусиан> ";
                // The prefix is removed before upper-casing so it is re-added unchanged. Replies
                // without it gain it here.
                String content = reply.startsWith(prefix) ? reply.substring(prefix.length()) : reply;
                content = content.toUpperCase(Locale.ROOT)
                    .replace('.', '!')
                    .replace("?", "?!")
                    .replace("  ", " ")
                    .trim();

                // All trailing "!" are stripped so that exactly "!!" sits before the ending.
                // Example: "Ладно, только быстро." becomes opener + "ЛАДНО, ТОЛЬКО БЫСТРО" + "!!"
                // + ending.
                while (content.endsWith("!")) {
                    content = content.substring(0, content.length() - 1).trim();
                }

                int seed = content.hashCode();
                seed = 31 * seed + murisyan.f_19797_;
                seed = 31 * seed + murisyan.m_19879_();
                String opener = STUPID_TEEN_OPENERS[Math.floorMod(seed, STUPID_TEEN_OPENERS.length)];
                String ending = STUPID_TEEN_ENDINGS[Math.floorMod(seed / STUPID_TEEN_OPENERS.length, STUPID_TEEN_ENDINGS.length)];
                return prefix + opener + content + "!!" + ending;
            }
        }
    }
}
