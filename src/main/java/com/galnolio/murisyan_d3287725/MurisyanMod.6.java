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

        private static class ConversationMemory {
            /**
             * Equals the product of the four phrase-list lengths, so adding a phrase to any list
             * raises the count shown to players; for example, lists of 10, 5, 5 and 4 give 1000.
             */
            private static final int DYNAMIC_REPLY_VARIANTS = ConversationMemory.REPLY_OPENERS.length
                    * ConversationMemory.REPLY_MOODS.length * ConversationMemory.REPLY_ACTIONS.length
                    * ConversationMemory.REPLY_ENDINGS.length;
            private final List<String> facts = new ArrayList<>();
            private String nickname = "";
            private int exchanges;

            // Keyword groups are checked in order; the first group that matches decides the reply.
            String reply(MurisyanEntity murisyan, ServerPlayer player, String text) {
                // Counted before any early return, so learned facts and keyword replies all count
                // as exchanges.
                this.exchanges++;
                // Locale.ROOT keeps lowercasing the same whatever the server locale is. Trimming
                // lets the later endsWith("?") check ignore trailing spaces.
                String lower = text.toLowerCase(Locale.ROOT).trim();
                // Once a nickname is learned, it replaces the player's display name in every
                // reply.
                String name = this.nickname.isEmpty() ? player.m_7755_().getString() : this.nickname;

                // Learning runs before every keyword group, so "запомни привет" is stored as a
                // fact instead of getting a greeting.
                String learned = this.learnFrom(text, lower);
                if (!learned.isEmpty()) {
                    return "<Мирусиан> Запомнил, " + name + ": " + learned + ".";
                }
                // Because the greeting group comes first, a message holding both a greeting and
                // "как дела" gets the greeting.
                if (MurisyanEntity.containsAny(lower, "привет", "здар", "ку", "hello", "hi", "hey")) {
                    return "<Мирусиан> Привет, " + name + ". Я рядом, слушаю и понимаю контекст: "
                            + murisyan.describeMood() + ".";
                }
                if (MurisyanEntity.containsAny(lower, "как дела", "как ты", "how are you", "status", "статус")) {
                    return "<Мирусиан> Живой. " + Math.round(murisyan.m_21223_()) + "/"
                            + Math.round(murisyan.m_21233_()) + " HP. " + murisyan.describeInventoryAndPlan();
                }
                if (MurisyanEntity.containsAny(lower, "что делаешь", "что ты делаешь", "план", "делай", "doing")) {
                    return "<Мирусиан> " + murisyan.describeInventoryAndPlan();
                }
                if (MurisyanEntity.containsAny(lower, "кто ты", "who are you", "ты кто")) {
                    return "<Мирусиан> Я Мирусиан. Я не просто выбираю одну фразу: я читаю сообщение, помню факты, смотрю на мир вокруг и решаю, что делать.";
                }
                if (MurisyanEntity.containsAny(lower, "помоги", "help", "команды", "что умеешь")) {
                    return "<Мирусиан> Можешь говорить обычными словами. Я понимаю просьбы идти за тобой, остановиться, копать, искать алмазы, плавить железо, обнять, поцеловать и рассказать что помню.";
                }
                if (MurisyanEntity.containsAny(lower, "иди за мной", "follow me", "следуй")) {
                    murisyan.followPlayer(player);
                    return "<Мирусиан> Иду за тобой, " + name
                            + ". Если застряну, выберусь блоками или лестницей.";
                }
                // Follow is checked first, so a message holding both a follow phrase and a stop
                // phrase starts following.
                if (MurisyanEntity.containsAny(lower, "хватит", "стой", "остановись", "stop")) {
                    murisyan.stopFollowing();
                    return "<Мирусиан> Остановился.";
                }
                if (MurisyanEntity.containsAny(lower, "копай", "mine", "шахт", "ресурс")) {
                    // In neko or weak-player form the task is left unchanged, but the confirmation
                    // is still sent.
                    if (!murisyan.isNekoForm() && !murisyan.isWeakPlayerForm()) {
                        // Math.max only ever raises the stage, so a later stage is kept. Clearing
                        // workTarget makes the entity choose a new block.
                        murisyan.setSurvivalStage(Math.max(murisyan.getSurvivalStage(), 3));
                        murisyan.workTarget = null;
                    }
                    return "<Мирусиан> Понял задачу: буду копать доступные блоки с реальной скоростью инструмента. "
                            + murisyan.describeInventoryAndPlan();
                }
                if (MurisyanEntity.containsAny(lower, "алмаз", "diamond")) {
                    if (!murisyan.isNekoForm() && !murisyan.isWeakPlayerForm()) {
                        // Unlike the mining and furnace requests, this sets stage 7 outright, even
                        // if the current stage is higher.
                        murisyan.setSurvivalStage(7);
                        murisyan.workTarget = null;
                    }
                    return "<Мирусиан> Переключаюсь на алмазы. Сначала проверю инструмент, потом буду копать шахту.";
                }
                if (MurisyanEntity.containsAny(lower, "печ", "furnace", "smelt", "плав")) {
                    if (!murisyan.isNekoForm() && !murisyan.isWeakPlayerForm()) {
                        murisyan.setSurvivalStage(Math.max(murisyan.getSurvivalStage(), 6));
                        murisyan.workTarget = null;
                    }
                    return "<Мирусиан> Ок. Буду работать с настоящей печкой: положу руду, топливо и заберу слитки из выхода.";
                }
                if (MurisyanEntity.containsAny(lower, "обними", "hug")) {
                    murisyan.startInteractionAnimation(player, "hug");
                    return "<Мирусиан> Иди сюда.";
                }
                if (MurisyanEntity.containsAny(lower, "поцел", "kiss")) {
                    murisyan.startInteractionAnimation(player, "kiss");
                    return "<Мирусиан> Ладно, только быстро.";
                }
                if (MurisyanEntity.containsAny(lower, "танц", "dance")) {
                    return murisyan.isNekoForm()
                            ? "<Мирусиан> Я танцую, когда вижу раненого игрока, и тогда даю регенерацию."
                            : "<Мирусиан> Танцы включаются в neko-форме.";
                }
                if (MurisyanEntity.containsAny(lower, "застр", "stuck", "яма", "hole")) {
                    return "<Мирусиан> Если застряну, сначала прыгаю и ставлю блок под себя, потом рублю лестницу наружу.";
                }
                if (MurisyanEntity.containsAny(lower, "что помнишь", "remember", "помнишь", "memory")) {
                    // Counts as empty only when there are no facts and no nickname.
                    if (this.facts.isEmpty() && this.nickname.isEmpty()) {
                        return "<Мирусиан> Пока ничего личного не запомнил. Скажи: запомни ... или меня зовут ...";
                    }
                    return "<Мирусиан> Помню: " + this.describeMemory() + ".";
                }
                if (MurisyanEntity.containsAny(lower, "1000", "тысяч", "вариант", "ответ")) {
                    return "<Мирусиан> У меня " + DYNAMIC_REPLY_VARIANTS
                            + "+ вариантов живых ответов: фраза собирается из темы, памяти, формы, дистанции и моего текущего плана.";
                }
                if (MurisyanEntity.containsAny(lower, "спасибо", "thanks", "thank you")) {
                    return "<Мирусиан> Пожалуйста, " + name + ".";
                }
                // Text that does not end in "?" and has no question word gets a free-form reply.
                // The trailing space in "как " and "что " keeps longer words from matching.
                if (!lower.endsWith("?") && !MurisyanEntity.containsAny(lower, "почему", "зачем", "как ", "что ", "where",
                        "why", "how", "what")) {
                    return "<Мирусиан> " + this.composeOpenReply(murisyan, player, text);
                }

                // This path is reached only for questions that no keyword group above handled.
                return "<Мирусиан> Думаю так: " + this.answerOpenQuestion(murisyan, lower) + " "
                        + this.composeVariantSentence(murisyan, player, lower) + " "
                        + murisyan.describeInventoryAndPlan();
            }

            /**
             * The checks run in order (remember, then name, then likes), and the first non-empty
             * match wins. An empty return means nothing was learned.
             */
            private String learnFrom(String original, String lower) {
                String remembered = extractAfter(original, lower, "запомни ");
                if (!remembered.isEmpty()) {
                    this.addFact(remembered);
                    return remembered;
                }
                String name = extractAfter(original, lower, "меня зовут ");
                if (name.isEmpty()) {
                    name = extractAfter(original, lower, "my name is ");
                }
                if (!name.isEmpty()) {
                    // The nickname is capped at 24 characters. Liked things are capped at 48
                    // before the prefix is added, and addFact caps every fact at 72.
                    this.nickname = cleanFact(name, 24);
                    return "тебя зовут " + this.nickname;
                }
                String like = extractAfter(original, lower, "я люблю ");
                if (like.isEmpty()) {
                    like = extractAfter(original, lower, "i like ");
                }
                if (!like.isEmpty()) {
                    String fact = "ты любишь " + cleanFact(like, 48);
                    this.addFact(fact);
                    return fact;
                }
                return "";
            }

            // Keeps at most 8 distinct facts, dropping the oldest one first.
            private void addFact(String fact) {
                String clean = cleanFact(fact, 72);
                // Duplicates are compared after cleaning. A repeated fact keeps its old position,
                // so it can still be the next one evicted.
                if (!clean.isEmpty() && !this.facts.contains(clean)) {
                    if (this.facts.size() >= 8) {
                        this.facts.remove(0);
                    }
                    this.facts.add(clean);
                }
            }

            /**
             * The first matching topic wins, so a question mentioning both health and diamonds
             * gets the health answer.
             */
            private String answerOpenQuestion(MurisyanEntity murisyan, String lower) {
                if (MurisyanEntity.containsAny(lower, "здоров", "hp", "health")) {
                    return "у меня " + Math.round(murisyan.m_21223_()) + " HP из " + Math.round(murisyan.m_21233_()) + ".";
                }
                if (MurisyanEntity.containsAny(lower, "алмаз", "diamond")) {
                    return "алмазы обычно ниже, поэтому я иду в шахту и проверяю руду, которую реально вижу.";
                }
                if (MurisyanEntity.containsAny(lower, "желез", "iron")) {
                    return "железо нужно найти, сломать руду, положить raw iron в печь, дать топливо и забрать слитки.";
                }
                // These short words match most questions about the entity, so this check sits just
                // before the generic fallback.
                if (MurisyanEntity.containsAny(lower, "ты", "you", "мури")) {
                    return "сейчас я " + murisyan.describeMood() + ", а мой план: " + murisyan.describeInventoryAndPlan();
                }
                return "я беру главное из твоей фразы, связываю это с состоянием мира и выбираю один из "
                        + DYNAMIC_REPLY_VARIANTS + "+ живых вариантов ответа.";
            }
        }
    }
}
